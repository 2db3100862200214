// Stand-in for AppCompatActivity's saved-state provider: the state of the AppCompat delegate (this stand-in has no delegate, so it is empty).
package e;

import android.os.Bundle;

public final class g_2 {
    public final i_2 activity;

    public g_2(i_2 activity) {
        this.activity = activity;
    }

    // saveState
    public Bundle a() {
        return new Bundle();
    }
}
