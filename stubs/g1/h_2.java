// Stand-in for the Play services ListenerHolder.ListenerKey: a listener and its type name.
package g1;

public final class h_2 {
    public final Object listener;
    public final String type;

    public h_2(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }
}
