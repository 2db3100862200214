// Stand-in for the transport runtime's Transport: the context its events are sent in.
package trackers;

import runtime.DeliveryContext;

public class TransportHandle {
    public final DeliveryContext transportContext;

    public TransportHandle(DeliveryContext transportContext) {
        this.transportContext = transportContext;
    }
}
