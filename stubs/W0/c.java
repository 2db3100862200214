// Stand-in for the transport runtime's client health metrics store.
package W0;

public interface c {
}
