/*
 * Static helpers that mix JobInfo storage and battery constraints, foreground service starts,
 * keyguard dismissal and notification channel handling. Channels are looked up by fixed id strings
 * through NotificationManager.getNotificationChannel, which yields null for an id that is not yet
 * registered. createAlertChannelM1 is the only method that builds a channel. The description and
 * badge setters only change the object passed in, and that change shows once the object is
 * registered with NotificationManager.createNotificationChannel. Nothing here registers channels
 * or keeps state.
 */
package app.compat;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;

import com.gardaren.alerthor.AlertaServicePolling;
import com.gardaren.alerthor.GeolocService;
import com.gardaren.alerthor.MainActivity;

public abstract class NotificationChannels {
    /**
     * When required is true, the job waits until the device is out of its low-storage state.
     */
    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void startPollingService(AlertaServicePolling alertaServicePolling, Intent intent) {
        // A service started this way must call startForeground soon after it starts, or the
        // platform treats the start as a failure.
        alertaServicePolling.startForegroundService(intent);
    }

    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void dismissKeyguard(KeyguardManager keyguardManager, MainActivity mainActivity) {
        // The null callback means the outcome of the dismiss request, success or cancellation, is
        // not reported back.
        keyguardManager.requestDismissKeyguard(mainActivity, null);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static NotificationChannel createAlertChannelM1() {
        // Builds the object only and leaves registration to the caller; the id here is the one
        // getAlertChannelM1 looks up.
        return new NotificationChannel("CHANNEL_ID_ALERTAS_M1", "ALERTHOR ALERTAS MODO 1", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void startGeolocService(GeolocService geolocService, Intent intent) {
        geolocService.startForegroundService(intent);
    }

    public static NotificationChannel getAlertChannelM1(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("CHANNEL_ID_ALERTAS_M1");
    }

    public static NotificationChannel getAlertChannelM2(NotificationManager notificationManager) {
        // Returns null unless a channel with this id has been registered.
        return notificationManager.getNotificationChannel("CHANNEL_ID_ALERTAS_M2");
    }

    public static NotificationChannel getGeoChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ALERTHOR_GEO_60");
    }

    public static void setGeolocDescription(NotificationChannel notificationChannel) {
        // Each description setter overwrites any earlier description on the same object; the text
        // is what users see in the channel's system settings.
        notificationChannel.setDescription("Servicio de Geolocalizacion de Alerthor");
    }

    public static void setGenericDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones Genericas de Alerthor");
    }

    public static NotificationChannel getGeneralChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ALERTHOR_NOTIFICACIONES_6");
    }

    public  static void setCommunicationsDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones Comunicados Staff de Alerthor");
    }
    public static NotificationChannel getCommunicationsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ALERTHOR_COMUNICADOS_55");
    }

    public static void setFireDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones Focos de Incendio Alerthor");
    }

    public static NotificationChannel getNasaChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ALERTHOR_NASA");
    }

    public static void setWeatherDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones Meteorologicas de Alerthor");
    }

    public static NotificationChannel getWeatherChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ALERTHOR_SMN_55");
    }

    public static void setStaffDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones Notificaciones Staff de Alerthor");
    }

    public static NotificationChannel getSosChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ALERTHOR_SOS");
    }


    public static void setAlertM1Description(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones de Alertas Modo 1");
    }

    public static void hideBadge(NotificationChannel notificationChannel) {
        // Turns off launcher badges for notifications posted to this channel.
        notificationChannel.setShowBadge(false);
    }

    public static NotificationChannel getStaffChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("CHANNEL_ID_STAFF");
    }
}
