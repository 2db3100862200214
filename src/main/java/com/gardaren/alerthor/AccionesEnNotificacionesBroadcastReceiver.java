/*
 * Turns notification action broadcasts into side effects. It answers an alert, starts location
 * updates or stops one of three services by explicit intent. Settings are reloaded on every
 * broadcast into the public field, and the two answer actions read the alert id from the
 * "idAlerta" extra.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;

import app.alerts.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AccionesEnNotificacionesBroadcastReceiver extends BroadcastReceiver {
    public AppSettings settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("EZE", "AccionesEnNotificacionesBroadcastReceiver onHandleWork() INICIO");
        String action = intent.getAction();
        Intent serviceIntent;
        Log.d("EZE", "action: " + action);
        settings = AppSettings.create(context);

        AppUtils.dumpBundle(intent.getExtras(), true);

        // Actions not listed here only log an error. The three stop actions read nothing from the
        // extras.
        switch (action) {
            case "ACCION_ALERTA_RESPONDER_VOY":
                String idAlerta = intent.getExtras().getString("idAlerta");
                // Respondo alerta como Voy
                AppUtils.respondToAlert(context, idAlerta, settings.getUserId(), "4");

                // Activamos el servicio Geolocalizacion con el valor de tiempo configurado
                boolean geoAuto = ((SharedPreferences) settings.store).getBoolean("Conf_GeoAutomatico", true);

                // Conf_GeoAutomatico defaults to true when the key was never stored, so a fresh
                // install starts geolocation after a "Voy" answer. The interval comes from
                // settings.getGeoTime().
                if (geoAuto) {
                    // Actualizo GEO automaticamente. Inicio servicio
                    GeolocService.start(context, settings.getGeoTime());
                }
                // En modo 1 se detiene el servicio de alerta
                if (settings.getAlertMode() == 1) {
                    // The reply is sent before the service is stopped. In modes other than 1 this
                    // receiver leaves AlertaService running after the answer.
                    serviceIntent = new Intent(context, AlertaService.class);
                    context.stopService(serviceIntent);
                }

                break;
            case "ACCION_ALERTA_RESPONDER_NOVOY":
                // Follows the same flow as the "Voy" branch, but with response code "3" and
                // without starting geolocation.
                String idAlertaNoVoy = intent.getExtras().getString("idAlerta");

                // Responder alerta como No Voy
                AppUtils.respondToAlert(context, idAlertaNoVoy, settings.getUserId(), "3");
                // En modo 1 se detiene el servicio de alerta
                if (settings.getAlertMode() == 1) {
                    serviceIntent = new Intent(context, AlertaService.class);
                    context.stopService(serviceIntent);
                }

                break;
            case "ACCION_ALERTA_STOP_SERVICE":
                serviceIntent = new Intent(context, AlertaService.class);
                context.stopService(serviceIntent);
                break;
            case "ACCION_GEOLOC_STOP_SERVICE":
                serviceIntent = new Intent(context, GeolocService.class);
                context.stopService(serviceIntent);
                break;
            case "ACCION_POLLING_STOP_SERVICE":
                serviceIntent = new Intent(context, AlertaServicePolling.class);
                context.stopService(serviceIntent);
                break;
            default:
                Log.e("EZE", "default action");
                break;
        }
    }
}
