package helpers;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets an alert show over the lock screen from API 27 on, where the window flags for it are
 * replaced by Activity methods.
 */
public final class LockScreenHelper {

    public static void enableOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
        activity.setTurnScreenOn(true);
        // MainActivity.stopAlerta clears this flag when the alert is answered.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
