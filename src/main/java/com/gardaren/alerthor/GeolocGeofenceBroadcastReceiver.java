package com.gardaren.alerthor;

import geofence.GeofenceEventParser;

import app.alerts.AppUtils;
import app.store.AppSettings;

import z.s_2;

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
        String estado = "1".equals(entradaSalida) ? "INGRESO" : "SALIDA";
        s_2 builder = new s_2(context, "ALERTHOR_GEO_60");
        builder.A.icon = R.drawable.ic_notification_small_presence;
        builder.e(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_small_presence));
        builder.y = 2;
        builder.e = s_2.c(estado);
        builder.f = s_2.c(titulo);
        builder.p = s_2.c("GEOPresencia Alerthor");
        builder.j = s_2.c(new SimpleDateFormat("HH:mm").format(new Date()));
        builder.d(16, true);
        builder.w = 1;
        builder.g(RingtoneManager.getDefaultUri(2));
        builder.f(-256, 500, 500);
        builder.t = "alarm";
        builder.r = true;
        builder.s = true;
        builder.v = Color.parseColor("#FFDD00");
        builder.l = 1;
        int id = Integer.parseInt(String.valueOf (System.currentTimeMillis() / 1000L));
        Notification notification = builder.b();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    @Override public final void onReceive(Context context, Intent intent) {
        Log.d("NILO", "GeolocGeofenceBroadcastReceiver onReceive()");
        try {
            AppSettings settings = AppSettings.create(context);
            String data = GeofenceEventParser.getInstance(context).parse(intent);
            if (data != null) {
                String[] splitDos = data.split("#");
                String entradaSalida = splitDos[0];
                String[] partes = splitDos[1].split("-", 4);
                String centralId = partes[0];
                String usuarioId = partes[1];
                String geofenceId = partes[2];
                String titulo = partes[3];
                AppUtils.updatePresence(context, settings.getUserId(), centralId, usuarioId, geofenceId, titulo, entradaSalida);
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
