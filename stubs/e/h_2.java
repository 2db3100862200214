// Stand-in for AppCompatActivity's context-available listener: where AppCompat sets up its delegate (this stand-in's activity is the framework Activity itself, so there is none to set up).
package e;

import android.content.Context;

public final class h_2 {
    public final i_2 activity;

    public h_2(i_2 activity) {
        this.activity = activity;
    }

    // onContextAvailable
    public void a(Context context) {
    }
}
