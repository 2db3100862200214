// Stand-in for AndroidX OnBackPressedDispatcher: gives a back press to the last added enabled callback, else to the activity's own back.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import functions.MethodReference;

public final class OnBackPressedDispatcher {
    private final Runnable fallback;
    private final List<OnBackPressedCallback> callbacks = new ArrayList<>();
    public boolean hasEnabledCallbacks;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    // The owner's lifecycle is not followed: the callback stays added.
    public void addCallback(Activity owner, OnBackPressedCallback callback) {
        this.callbacks.add(callback);
        callback.enabledChangedCallback = new MethodReference(this::updateEnabledCallbacks);
        updateEnabledCallbacks();
    }

    private void updateEnabledCallbacks() {
        boolean enabled = false;
        for (OnBackPressedCallback callback : this.callbacks) {
            enabled |= callback.isEnabled;
        }
        this.hasEnabledCallbacks = enabled;
    }

    public void onBackPressed() {
        for (int i = this.callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = this.callbacks.get(i);
            if (callback.isEnabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        this.fallback.run();
    }
}
