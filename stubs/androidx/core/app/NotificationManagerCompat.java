// Stand-in for AndroidX NotificationManagerCompat: hands on to the framework NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/**
 * AndroidX makes this through from(context); its constructor is private.
 */
public final class NotificationManagerCompat {
    private final NotificationManager notificationManager;

    public NotificationManagerCompat(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean areNotificationsEnabled() {
        return this.notificationManager.areNotificationsEnabled();
    }
}
