// Stand-in for AndroidX OnBackPressedCallback: a back handler that takes back presses while it is enabled.
package e;

import functions.MethodReference;

public abstract class BackCallback {
    // Enabled: only an enabled callback gets back presses. Call c after changing it.
    public boolean a;
    // Set by the dispatcher the callback is added to: tells it that `a` changed.
    public MethodReference c;

    public BackCallback(boolean enabled) {
        this.a = enabled;
    }

    public abstract void handleOnBackPressed();
}
