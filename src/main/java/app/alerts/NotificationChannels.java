/*
 * Builds the app's Android notification channels, each with a fixed id and display name, plus
 * small helpers that set one option on a given channel in place. Every factory except
 * createFallbackChannel uses IMPORTANCE_HIGH. The ids are the keys the system stores channels
 * under, so changing one yields a separate channel instead of updating the existing one. Two date
 * helpers, unrelated to channels, format a LocalDateTime and place an Instant at UTC.
 */
package app.alerts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class NotificationChannels {
    public static NotificationChannel createStaffChannel() {
        return new NotificationChannel("CHANNEL_ID_STAFF", "ALERTHOR STAFF", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyYellowLight(NotificationChannel notificationChannel) {
        notificationChannel.setLightColor(Color.YELLOW);
    }

    public static NotificationChannel createFireChannel() {
        return new NotificationChannel("ALERTHOR_NASA", "ALERTHOR FOCOS FUEGO", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createSosChannel() {
        return new NotificationChannel("ALERTHOR_SOS", "ALERTHOR SOS", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createAlertChannelMode2() {
        return new NotificationChannel("CHANNEL_ID_ALERTAS_M2", "ALERTHOR ALERTAS MODO 2", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Looks up the channel stored under the fallback id; the system returns null if no channel
     * with that id exists yet.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * Uses the same id that getFallbackChannel looks up, so the channel this creates is the one
     * that lookup finds.
     */
    public static NotificationChannel createFallbackChannel(String name) {
        // Uses a lower importance than the other channels, which all pass IMPORTANCE_HIGH.
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static String formatIsoDate(LocalDateTime localDateTime) {
        // Keeps only the year-month-day part and drops the time of day.
        return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcDateTime(Instant instant) {
        // Same moment shown at offset zero; the instant itself is unchanged.
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void setMode2Description(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notificaciones de Alertas Modo 2");
    }

    public static NotificationChannel createNotificationsChannel() {
        return new NotificationChannel("ALERTHOR_NOTIFICACIONES_6", "ALERTHOR NOTIFICACIONES", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static NotificationChannel createGeoChannel() {
        return new NotificationChannel("ALERTHOR_GEO_60", "ALERTHOR GEOLOCALIZACION", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static NotificationChannel createWeatherChannel() {
        return new NotificationChannel("ALERTHOR_SMN_55", "ALERTHOR METEOROLOGICO", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setShowBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static NotificationChannel createStaffBulletinChannel() {
        return new NotificationChannel("ALERTHOR_COMUNICADOS_55", "ALERTHOR STAFF COMUNICADOS", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setPublicLockscreen(NotificationChannel notificationChannel) {
        // Public visibility shows the full notification content on the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
