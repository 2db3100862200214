// Stand-in for AndroidX ViewPropertyAnimatorCompat: hands on to the view's own ViewPropertyAnimator.
package androidx.core.view;

import android.animation.Animator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Passes each call to the view's own animator, if the view still exists. setListener takes a
 * platform Animator.AnimatorListener, unlike AndroidX, where it takes a
 * ViewPropertyAnimatorListener.
 */
public final class ViewPropertyAnimatorCompat {
    private final WeakReference<View> view;

    public ViewPropertyAnimatorCompat(View view) {
        this.view = new WeakReference<>(view);
    }

    public ViewPropertyAnimatorCompat alpha(float value) {
        View target = view.get();
        if (target != null) {
            target.animate().alpha(value);
        }
        return this;
    }

    public void cancel() {
        View target = view.get();
        if (target != null) {
            target.animate().cancel();
        }
    }

    public ViewPropertyAnimatorCompat setListener(Animator.AnimatorListener listener) {
        View target = view.get();
        if (target != null) {
            target.animate().setListener(listener);
        }
        return this;
    }
}
