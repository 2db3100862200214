// Stand-in for AndroidX ViewCompat: requestApplyInsets and animate (one ViewPropertyAnimatorCompat per view, kept in a weak map) hand on to the View, as do its accessibility calls.
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompat {
    public static WeakHashMap<View, ViewPropertyAnimatorCompat> sViewPropertyAnimatorMap;

    private ViewCompat() {
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        if (sViewPropertyAnimatorMap == null) {
            sViewPropertyAnimatorMap = new WeakHashMap<>();
        }
        ViewPropertyAnimatorCompat animator = sViewPropertyAnimatorMap.get(view);
        if (animator == null) {
            animator = new ViewPropertyAnimatorCompat(view);
            sViewPropertyAnimatorMap.put(view, animator);
        }
        return animator;
    }

    // Stand-in for AndroidX ViewCompat.AccessibilityViewProperty: a view accessibility property read and written by kind.
    public abstract static class AccessibilityViewProperty {
        // Tag key, minimum framework SDK, content change type and value type of the property.
        public int mTagKey;
        public int mFrameworkMinimumSdk;
        public int mContentChangeType;
        public Class mType;

        // The merged subclasses pass their own selector here; the property itself keeps nothing of it.
        public AccessibilityViewProperty(int merged) {
        }

        // Reads the property from the framework.
        public abstract Object frameworkGet(View view);

        // Writes the property to the framework.
        public abstract void frameworkSet(View view, Object value);

        // Whether going from the old value to the new one is a change.
        public abstract boolean shouldUpdate(Object oldValue, Object newValue);
    }

    // Stand-in for AndroidX ViewCompat's API 28 accessibility calls: hands on to View's own methods.
    public static final class Api28Impl {
        private Api28Impl() {
        }

        public static CharSequence getAccessibilityPaneTitle(View view) {
            return view.getAccessibilityPaneTitle();
        }

        public static boolean isAccessibilityHeading(View view) {
            return view.isAccessibilityHeading();
        }

        public static boolean isScreenReaderFocusable(View view) {
            return view.isScreenReaderFocusable();
        }

        public static void setAccessibilityHeading(View view, boolean heading) {
            view.setAccessibilityHeading(heading);
        }

        public static void setAccessibilityPaneTitle(View view, CharSequence title) {
            view.setAccessibilityPaneTitle(title);
        }

        public static void setScreenReaderFocusable(View view, boolean focusable) {
            view.setScreenReaderFocusable(focusable);
        }
    }

    // Stand-in for AndroidX ViewCompat's API 30 accessibility calls: hands on to View's own state description.
    public static final class Api30Impl {
        private Api30Impl() {
        }

        public static CharSequence getStateDescription(View view) {
            return view.getStateDescription();
        }

        public static void setStateDescription(View view, CharSequence description) {
            view.setStateDescription(description);
        }
    }
}
