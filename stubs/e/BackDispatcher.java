// Stand-in for AndroidX OnBackPressedDispatcher: gives a back press to the last added enabled callback, else to the activity's own back.
package e;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import functions.MethodReference;

public final class BackDispatcher {
    private final Runnable fallback;
    private final List<BackCallback> callbacks = new ArrayList<>();
    public boolean hasEnabledCallbacks;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    // addCallback(owner, callback). The owner's lifecycle is not followed: the callback stays added.
    public void a(Activity owner, BackCallback callback) {
        this.callbacks.add(callback);
        callback.c = new MethodReference(this::updateEnabledCallbacks);
        updateEnabledCallbacks();
    }

    private void updateEnabledCallbacks() {
        boolean enabled = false;
        for (BackCallback callback : this.callbacks) {
            enabled |= callback.a;
        }
        this.hasEnabledCallbacks = enabled;
    }

    public void onBackPressed() {
        for (int i = this.callbacks.size() - 1; i >= 0; i--) {
            BackCallback callback = this.callbacks.get(i);
            if (callback.a) {
                callback.handleOnBackPressed();
                return;
            }
        }
        this.fallback.run();
    }
}
