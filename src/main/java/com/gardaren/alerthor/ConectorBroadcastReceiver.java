/*
 * Exchanges broadcasts with a separate SMS connector on the action
 * "com.gardaren.alerthor.sms.conector", where the extra "tipoBroadcast" decides what happens.
 * sendConectorBroadcast writes that type into the given bundle and broadcasts it. onReceive reads
 * the type and acts on it: it answers PING with PONG, turns an '&'-separated SMS into an alert
 * bundle for AppUtils.processAlert, and records a retransmission as sent or failed. Any other type
 * shows the plugin-update notification.
 */
package com.gardaren.alerthor;

import app.alerts.AppUtils;
import app.store.AppSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ConectorBroadcastReceiver extends BroadcastReceiver {

    public static void sendConectorBroadcast(Context context, Bundle bundle, String tipoBroadcast) {
        Log.d("NILO", "ConectorBroadcastReceiver sendBroadcast(" + tipoBroadcast + ")");

        // The caller's bundle is modified in place, so on PING the received extras go back out
        // with only tipoBroadcast changed to PONG.
        bundle.putString("tipoBroadcast", tipoBroadcast);
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("com.gardaren.alerthor.sms.conector");
        intentBroadcast.putExtras(bundle);
        // Lets the broadcast also reach receivers in packages that are currently in the stopped
        // state.
        intentBroadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
        intentBroadcast.addFlags(16777216);
        context.sendBroadcast(intentBroadcast);
    }

    @Override public final void onReceive(Context context, Intent intent) {
        Log.d("NILO", "ConectorBroadcastReceiver onReceive()");
        Bundle extras = intent.getExtras();
        // A missing type becomes the empty string, which falls through to the default branch.
        String tipoBroadcast = extras.getString("tipoBroadcast", "");
        if (AppSettings.create(context).isDeveloperMode()) {
            AppUtils.showDeveloperNotification(context, "ConectorBroadcastReceiver", "tipoBroadcast: " + tipoBroadcast, "", "");
        }
        Log.d("NILO", "ConectorBroadcastReceiver onReceive: " + tipoBroadcast);
        switch (tipoBroadcast) {
            case "PING":
                 sendConectorBroadcast(context, extras, "PONG");
                 break;
            case "PONG":
                 break;
            case "ALERTA_SMS_RECIBIDA":
                String mensaje= extras.getString("mensaje");
                String origen = extras.getString("nro");
                Log.d("NILO", "convertToAlerta() " + mensaje);
                // At least nine fields are required because indexes 1 to 8 are read below; index 0
                // is never used. String.split drops trailing empty fields, so a message ending in
                // several '&' can fail this count.
                if (mensaje == null || mensaje.split("&").length < 9) {
                    Log.e("NILO", "ConectorBroadcastReceiver mensaje sin los 9 campos de una alerta");
                    break;
                }
                String[] partes = mensaje.split("&");
                for (int i = 0; i < partes.length; i++) {
                    Log.d("NILO", "partes " + i + " " + partes[i]);
                }
                // The type is always "1", the geo flag is "0" and the alert text is empty; only
                // fields 1 to 8 come from the SMS.
                Bundle bundleAlerta = new Bundle();
                bundleAlerta.putString("tipo", "1");
                bundleAlerta.putString("tipoAlerta", partes[1]);
                bundleAlerta.putString("tituloAlerta", partes[2]);
                bundleAlerta.putString("nombreCentral", partes[3]);
                bundleAlerta.putString("idAlerta", partes[4]);
                bundleAlerta.putString("fechaHora", partes[5]);
                bundleAlerta.putString("idCentral", partes[6]);
                bundleAlerta.putString("TTL", partes[7]);
                bundleAlerta.putString("color", partes[8]);
                bundleAlerta.putString("mensajeAlerta", "");
                bundleAlerta.putString("nombreAlertador", "");
                bundleAlerta.putString("geo", "0");
                AppUtils.dumpBundle(bundleAlerta, false);
                // The sender number is set only after the dump, so the logged bundle shows
                // nombreAlertador empty.
                bundleAlerta.putString("nombreAlertador", origen);
                AppUtils.processAlert(context, bundleAlerta);
                break;
            case "ALERTA_SMS_ENVIADA":
                String enviados = extras.getString("enviados");
                // The status passed is "2" when the SMS retransmission succeeded, and "0" in the
                // error branch below.
                AppUtils.notifyAlreadyRetransmitted(context, extras.getString("tipo"), extras.getString("idAlerta"), AppSettings.create(context).getUserId(), "2");
                AppUtils.showRetransmissionNotification(context, "Retransmitiste una Alerta por SMS a " + enviados + " Receptores.", "Tus compañeros estan muy agradecidos ;)");
                break;
            case "ALERTA_SMS_ENVIADA_ERROR":
                AppUtils.notifyAlreadyRetransmitted(context, extras.getString("tipo"), extras.getString("idAlerta"), AppSettings.create(context).getUserId(), "0");
                AppUtils.showRetransmissionNotification(context, "No pudiste Retransmitir por SMS", "Revisa si el Plugin esta actualizado y tiene los permisos Concedidos Correctamente.");
                break;
            default:
                Log.e("NILO", "ConectorBroadcastReceiver BAD REQUEST");
                AppUtils.showSmsPluginUpdateNotification(context);
                break;
        }
    }
}
