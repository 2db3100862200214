// Stand-in for Google API availability (Play services can't be had here): nothing to install or update, so its task completes.
package e1;

import E1.r_2;
import android.app.Activity;

public class e_2 {
    public static final e_2 e = new e_2();

    public r_2 d(Activity activity) {
        return G0.f.t(null);
    }
}
