// Stand-in for AndroidX NotificationManagerCompat: hands on to the framework NotificationManager.
package z;

import android.app.NotificationManager;
import android.content.Context;

public final class C_2 {
    private final NotificationManager notificationManager;

    public C_2(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // areNotificationsEnabled
    public boolean a() {
        return this.notificationManager.areNotificationsEnabled();
    }
}
