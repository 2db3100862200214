/*
 * Turns geofence transition intents into presence updates and, optionally, a notification.
 * onReceive has GeofenceEventParser reduce the intent to a string and splits that string into a
 * transition flag and four ids. It passes them to AppUtils.updatePresence. When the stored
 * Conf_GeoFencingNotify flag is true, it also calls showGeofenceNotification, which posts a
 * yellow, high-priority, auto-cancelling notification on channel ALERTHOR_GEO_60.
 */
package com.gardaren.alerthor;

import geofence.GeofenceEventParser;

import app.alerts.AppUtils;
import app.store.AppSettings;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeolocGeofenceBroadcastReceiver extends BroadcastReceiver {
    public static void showGeofenceNotification(Context context, String titulo, String entradaSalida) {
        // Only "1" counts as an entry (INGRESO); any other value, including null, is shown as an
        // exit.
        String estado = "1".equals(entradaSalida) ? "INGRESO" : "SALIDA";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ALERTHOR_GEO_60");
        builder.mNotification.icon = R.drawable.ic_notification_small_presence;
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_small_presence));
        builder.mBadgeIcon = Notification.BADGE_ICON_LARGE;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(estado);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(titulo);
        builder.mSubText = NotificationCompat.Builder.limitCharSequenceLength("GEOPresencia Alerthor");
        builder.mContentInfo = NotificationCompat.Builder.limitCharSequenceLength(new SimpleDateFormat("HH:mm").format(new Date()));
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.mVisibility = Notification.VISIBILITY_PUBLIC;
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setLights(Color.YELLOW, 500, 500);
        builder.mCategory = "alarm";
        builder.mColorized = true;
        builder.mColorizedSet = true;
        builder.mColor = Color.parseColor("#FFDD00");
        builder.mPriority = Notification.PRIORITY_HIGH;
        // The id is the current epoch second, so two geofence notifications within the same second
        // share an id and the later one replaces the earlier.
        int id = Integer.parseInt(String.valueOf (System.currentTimeMillis() / 1000L));
        Notification notification = builder.build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    @Override public final void onReceive(Context context, Intent intent) {
        Log.d("NILO", "GeolocGeofenceBroadcastReceiver onReceive()");
        // A malformed event string, such as one with no '#' or fewer than four '-' parts, throws
        // an index exception that is caught and logged below.
        try {
            AppSettings settings = AppSettings.create(context);
            String data = GeofenceEventParser.getInstance(context).parse(intent);
            // Null means the parser produced nothing to report, and the intent is ignored.
            if (data != null) {
                // The expected form is "<flag>#<central>-<user>-<geofence>-<title>". With a limit
                // of 4, hyphens stay inside the title: "1#5-7-9-Casa-Norte" gives titulo
                // "Casa-Norte".
                String[] splitDos = data.split("#");
                String entradaSalida = splitDos[0];
                String[] partes = splitDos[1].split("-", 4);
                String centralId = partes[0];
                String usuarioId = partes[1];
                String geofenceId = partes[2];
                String titulo = partes[3];
                AppUtils.updatePresence(context, settings.getUserId(), centralId, usuarioId, geofenceId, titulo, entradaSalida);
                // The notify flag is read straight from the underlying SharedPreferences and
                // defaults to off.
                SharedPreferences preferences = (SharedPreferences) settings.store;
                if (preferences.getBoolean("Conf_GeoFencingNotify", false)) {
                    showGeofenceNotification(context, titulo, entradaSalida);
                }
            }
        } catch (Exception e) {
            Log.e("NILO", "Exception geofence procesando evento Broadcast de Geofencing", e);
        }
    }
}
