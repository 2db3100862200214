// Stand-in for AndroidX ViewCompat.requestApplyInsets: hands on to View.requestApplyInsets.
package app.binding;

import android.view.View;

public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
