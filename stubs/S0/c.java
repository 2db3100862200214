// Stand-in for the transport runtime's reason an event was dropped.
package S0;

public enum c {
    INVALID_PAYLOD
}
