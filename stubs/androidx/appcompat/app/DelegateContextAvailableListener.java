// Stand-in for AppCompatActivity's context-available listener: where AppCompat sets up its delegate (this stand-in's activity is the framework Activity itself, so there is none to set up).
package androidx.appcompat.app;

import android.content.Context;

public final class DelegateContextAvailableListener {
    public final AppCompatActivity activity;

    public DelegateContextAvailableListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
    }
}
