// Stand-in for AppCompat AppCompatDelegateImpl's action-mode state: the window, its views and the running mode.
package delegate;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import actionmode.SupportActionMode;

import androidx.core.view.ViewPropertyAnimatorCompat;

public class CompatDelegate {
    public Window window;
    public ViewGroup subDecor;
    public SupportActionMode actionMode;
    public View actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public ViewPropertyAnimatorCompat fadeAnimator;

    // Tells the window's callback (the activity) that the action mode has finished.
    public void onActionModeChanged() {
        Window.Callback callback = window.getCallback();
        if (callback != null && actionMode == null) {
            callback.onActionModeFinished(null);
        }
    }
}
