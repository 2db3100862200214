// Stand-in for AndroidX ViewCompat.animate: one ViewAnimator per view, kept in a weak map.
package app.binding;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static WeakHashMap<View, ViewAnimator> animatorMap;

    private ViewHelper() {
    }

    public static ViewAnimator animate(View view) {
        if (animatorMap == null) {
            animatorMap = new WeakHashMap<>();
        }
        ViewAnimator animator = animatorMap.get(view);
        if (animator == null) {
            animator = new ViewAnimator(view);
            animatorMap.put(view, animator);
        }
        return animator;
    }
}
