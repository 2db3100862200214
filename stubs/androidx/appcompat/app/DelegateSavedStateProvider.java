// Stand-in for AppCompatActivity's saved-state provider: the state of the AppCompat delegate (this stand-in has no delegate, so it is empty).
package androidx.appcompat.app;

import android.os.Bundle;

public final class DelegateSavedStateProvider {
    public final AppCompatActivity activity;

    public DelegateSavedStateProvider(AppCompatActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
