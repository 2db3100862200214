// Stand-in for the Play in-app review info: the confirmation intent o, and p set when the flow is a no-op.
package f2;

import android.app.PendingIntent;

public final class b_2 extends a_2 {
    public final PendingIntent o;
    public final boolean p;

    public b_2(PendingIntent confirmationIntent, boolean noOp) {
        this.o = confirmationIntent;
        this.p = noOp;
    }
}
