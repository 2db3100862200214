// Stand-in for the transport runtime's TransportContext: the backend events go to and their priority c.
package P0;

import M0.d_2;

public final class j_2 {
    public final String backendName;
    public final d_2 c;

    public j_2(String backendName, d_2 priority) {
        this.backendName = backendName;
        this.c = priority;
    }

    // The same backend at another priority.
    public j_2 b(d_2 priority) {
        return new j_2(backendName, priority);
    }
}
