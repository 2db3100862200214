/*
 * Deletes notification channels as a Consumer: each object passed to accept is cast to
 * NotificationChannel and removed by its id through the system NotificationManager.
 */
package app.alerts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.function.Consumer;

public final class ChannelDeleter implements Consumer {
    public final Context context;

    public ChannelDeleter(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object channel) {
        NotificationChannel notificationChannel = (NotificationChannel) channel;
        context.getSystemService(NotificationManager.class).deleteNotificationChannel(notificationChannel.getId());
    }
}
