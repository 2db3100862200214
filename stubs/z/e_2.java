// Stand-in for AndroidX ActivityCompat: asks the activity for the permissions.
package z;

import android.app.Activity;

public final class e_2 {
    // requestPermissions
    public static void e(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
