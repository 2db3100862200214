package app.alerts;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Android stores user settings under the channel ID. Importance and most other settings are fixed
 * once a channel is registered, so changing one means using a new ID.
 */
public abstract class NotificationChannels {
    public static NotificationChannel createStaffChannel() {
        return new NotificationChannel("CHANNEL_ID_STAFF", "ALERTHOR STAFF", 4);
    }

    /**
     * Like the other setters here, this only takes effect if called before the channel is
     * registered.
     */
    public static void applyYellowLight(NotificationChannel notificationChannel) {
        notificationChannel.setLightColor(-256);
    }

    public static NotificationChannel createFireChannel() {
        return new NotificationChannel("ALERTHOR_NASA", "ALERTHOR FOCOS FUEGO", 4);
    }

    public static NotificationChannel createSosChannel() {
        return new NotificationChannel("ALERTHOR_SOS", "ALERTHOR SOS", 4);
    }

    public static NotificationChannel createAlertChannelMode2() {
        return new NotificationChannel("CHANNEL_ID_ALERTAS_M2", "ALERTHOR ALERTAS MODO 2", 4);
    }

    /**
     * Returns null when no channel with this ID has been registered.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String str) {
        // Uses a lower importance than the other channels, which all pass 4.
        return new NotificationChannel("fcm_fallback_notification_channel", str, 3);
    }

    /**
     * Keeps only the date part, formatted as yyyy-MM-dd.
     */
    public static String formatIsoDate(LocalDateTime localDateTime) {
        return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /**
     * The same instant, expressed with a +00:00 offset.
     */
    public static OffsetDateTime toUtcDateTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void setMode2Description(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones de Alertas Modo 2");
    }

    public static NotificationChannel createNotificationsChannel() {
        return new NotificationChannel("ALERTHOR_NOTIFICACIONES_6", "ALERTHOR NOTIFICACIONES", 4);
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static NotificationChannel createGeoChannel() {
        return new NotificationChannel("ALERTHOR_GEO_60", "ALERTHOR GEOLOCALIZACION", 4);
    }

    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static NotificationChannel createWeatherChannel() {
        return new NotificationChannel("ALERTHOR_SMN_55", "ALERTHOR METEOROLOGICO", 4);
    }

    public static void setShowBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static NotificationChannel createStaffBulletinChannel() {
        return new NotificationChannel("ALERTHOR_COMUNICADOS_55", "ALERTHOR STAFF COMUNICADOS", 4);
    }

    public static void setPublicLockscreen(NotificationChannel notificationChannel) {
        notificationChannel.setLockscreenVisibility(1);
    }
}
