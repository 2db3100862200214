// Stand-in for the transport runtime's EventInternal: an event and its metadata.
package P0;

import java.util.HashMap;
import java.util.Map;

public final class TransportEvent {
    public final Map<String, String> metadata;

    public TransportEvent(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    // A builder holding a copy of this event.
    public h_2 c() {
        return new h_2(new HashMap<>(metadata));
    }
}
