// Stand-in for AndroidX ViewCompat's API 30 accessibility calls: hands on to View's own state description.
package L;

import android.view.View;

public final class J_2 {
    private J_2() {
    }

    public static CharSequence b(View view) {
        return view.getStateDescription();
    }

    public static void e(View view, CharSequence description) {
        view.setStateDescription(description);
    }
}
