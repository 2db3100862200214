// Stand-in for the transport runtime's Uploader: its event store c_2 and health metrics store i (one SQLite store).
package V0;

import W0.c;
import W0.i_2;

public final class k_2 {
    public final c c_2;
    public final c i;

    public k_2(i_2 store) {
        this.c_2 = store;
        this.i = store;
    }
}
