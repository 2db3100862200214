/*
 * After boot, always schedules the periodic sync through WorkerSincronizador, and also schedules
 * the polling work when the stored alert mode is 3. In developer mode it posts a notification
 * saying that the workers are being set up.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;

import app.alerts.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppSettings.create(context).isDeveloperMode()) {
            AppUtils.showDeveloperNotification(context, "BootCompletedBroadcastReceiver", "Inicializa Workers", "", "");
        }
        Log.d("EZE", "SINCRONIZAR desde BootCompletedBroadcastReceiver onReceive");
        WorkerSincronizador.schedulePeriodicSync(context, "BootCompletedBroadcastReceiver");

        // si el modo es 3 entonces se programa el trabajo de polling
        if (AppSettings.create(context).getAlertMode() == 3) {  // 3 Polling
            WorkerAlertaServicePooling.scheduleWork(context);
        }
    }
}
