// Stand-in for the transport runtime's PersistedEvent: row id a, transport context b, event c.
package W0;

import P0.TransportEvent;
import P0.j_2;

public final class b_2 {
    public final long a;
    public final j_2 b;
    public final TransportEvent c;

    public b_2(long id, j_2 context, TransportEvent event) {
        this.a = id;
        this.b = context;
        this.c = event;
    }
}
