// Stand-in for the transport runtime's Priority.
package M0;

public enum d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
