// Stand-in for AndroidX ViewPropertyAnimatorListenerAdapter of AppCompatDelegateImpl: ends an action mode's fade-out.
package androidx.appcompat.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.store.AppSettings;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    // 2: the fade-out started by AppSettings.finishActionMode (the only kind the code names).
    public final int kind;
    public final Object target;

    public AnimationEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Hides the mode's view, dismisses its popup and lets go of the fade animator.
    @Override
    public void onAnimationEnd(Animator animation) {
        AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) ((AppSettings) target).extra;
        delegate.mActionModeView.setVisibility(View.GONE);
        if (delegate.mActionModePopup != null) {
            delegate.mActionModePopup.dismiss();
        }
        if (delegate.mFadeAnim != null) {
            delegate.mFadeAnim.setListener(null);
            delegate.mFadeAnim = null;
        }
    }
}
