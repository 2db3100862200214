// Stand-in for the transport runtime's TransportContext: the priority events are sent with.
package runtime;

import levels.DeliveryPriority;

public class DeliveryContext {
    private final DeliveryPriority priority;

    public DeliveryContext(DeliveryPriority priority) {
        this.priority = priority;
    }

    public DeliveryContext withPriority(DeliveryPriority priority) {
        return new DeliveryContext(priority);
    }
}
