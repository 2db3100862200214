// Stand-in for the transport runtime's Priority.
package levels;

public enum DeliveryPriority {
    HIGHEST
}
