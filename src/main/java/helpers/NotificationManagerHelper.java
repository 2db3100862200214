package helpers;

import android.content.Context;

/**
 * Reads system services for callers that cast the result to the manager they need.
 */
public final class NotificationManagerHelper {

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Object getKeyguardService(Context context) {
        return context.getSystemService(Context.KEYGUARD_SERVICE);
    }
}
