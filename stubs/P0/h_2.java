// Stand-in for the transport runtime's EventInternal.Builder: adds metadata and builds the event.
package P0;

import java.util.Map;

public final class h_2 {
    private final Map<String, String> metadata;

    public h_2(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public h_2 a(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public TransportEvent b() {
        return new TransportEvent(metadata);
    }
}
