// Stand-in for AndroidX ViewCompat's API 28 accessibility calls: hands on to View's own methods.
package L;

import android.view.View;

public final class H_2 {
    private H_2() {
    }

    public static CharSequence b(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static boolean c(View view) {
        return view.isAccessibilityHeading();
    }

    public static boolean d(View view) {
        return view.isScreenReaderFocusable();
    }

    public static void g(View view, boolean heading) {
        view.setAccessibilityHeading(heading);
    }

    public static void h(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }

    public static void j(View view, boolean focusable) {
        view.setScreenReaderFocusable(focusable);
    }
}
