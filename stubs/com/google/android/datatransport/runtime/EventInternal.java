// Stand-in for the transport runtime's EventInternal: an event and its metadata.
package com.google.android.datatransport.runtime;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
    public final Map<String, String> metadata;

    public EventInternal(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    // A builder holding a copy of this event.
    public Builder toBuilder() {
        return new Builder(new HashMap<>(metadata));
    }

    // Stand-in for the transport runtime's EventInternal.Builder: adds metadata and builds the event.
    public static final class Builder {
        private final Map<String, String> metadata;

        public Builder(Map<String, String> metadata) {
            this.metadata = metadata;
        }

        public Builder addMetadata(String name, String value) {
            metadata.put(name, value);
            return this;
        }

        public EventInternal build() {
            return new EventInternal(metadata);
        }
    }
}
