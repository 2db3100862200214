// Stand-in for the transport event store's Function: a step run on its database.
package W0;

public interface g_2 {
    Object apply(Object input);
}
