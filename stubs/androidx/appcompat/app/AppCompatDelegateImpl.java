// Stand-in for AppCompat AppCompatDelegateImpl's action-mode state: the window, its views and the running mode.
package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class AppCompatDelegateImpl {
    public Window mWindow;
    public ViewGroup mSubDecor;
    public ActionMode mActionMode;
    public View mActionModeView;
    public PopupWindow mActionModePopup;
    public Runnable mShowActionModePopup;
    public ViewPropertyAnimatorCompat mFadeAnim;

    // Tells the window's callback (the activity) that the action mode has finished.
    public void onActionModeChanged() {
        Window.Callback callback = mWindow.getCallback();
        if (callback != null && mActionMode == null) {
            callback.onActionModeFinished(null);
        }
    }
}
