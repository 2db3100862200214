// Stand-in for AndroidX OnBackPressedCallback: a back handler that takes back presses while it is enabled.
package androidx.activity;

import functions.MethodReference;

public abstract class OnBackPressedCallback {
    // Only an enabled callback gets back presses. Call enabledChangedCallback after changing it.
    public boolean isEnabled;
    // Set by the dispatcher the callback is added to: tells it that isEnabled changed.
    public MethodReference enabledChangedCallback;

    public OnBackPressedCallback(boolean enabled) {
        this.isEnabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
