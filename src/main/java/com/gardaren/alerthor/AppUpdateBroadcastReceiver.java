/*
 * Reacts to the app being replaced by an update. It runs the version-change check, blanks the
 * stored push token and, when a user id is stored, queues a device sync. In developer mode every
 * received action is also shown as a notification.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;

import app.alerts.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppSettings.create(context).isDeveloperMode()) {
            AppUtils.showDeveloperNotification(context, "AppUpdateBroadcastReceiver", "Action: " + intent.getAction(), "", "");
        }

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            // Aqui puedes colocar el codigo necesario justo despues que se haya actualizado la app
            AppUtils.checkAppVersionChange(context);

            // Si es una actualizacion de App anulo el token
            AppSettings settings = AppSettings.create(context);
            // PROPERTY_TOKEN_PUSH
            settings.editor().putString("PROPERTY_TOKEN_PUSH", "");
            // The empty token is committed before the sync work is queued.
            settings.commitChanges();

            if (!settings.getUserId().isEmpty()) {
                Log.d("EZE", "SINCRONIZAR desde AppUpdateBroadcastReceiver onReceive");
                WorkerSincronizador.enqueueSyncAction(context, "ACCION_SINCRONIZAR_DISPOSITIVO", "AppUpdateBroadcastReceiver");
            }
        }
    }
}
