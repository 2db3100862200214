/*
 * Keeps a foreground service that runs an AlertRunnable on one background thread, at a fixed delay
 * read from PROPERTY_FRECUENCIA_POLLING_ALERTA. startPolling starts it, and onStartCommand
 * replaces any previous executor. onTaskRemoved starts the service again when the app's task is
 * removed. The static isRunning flag lets a repeated start shut down the old executor first.
 */
package com.gardaren.alerthor;

import app.tasks.AlertRunnable;

import app.compat.NotificationChannels;

import app.store.AppSettings;

import app.service.ActionClickListener;

import app.alerts.AppUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AlertaServicePolling extends Service {
    /**
     * Only the latest executor is held. stopActivo calls shutdown(), which lets a poll in progress
     * finish but starts no further ones.
     */
    public ScheduledExecutorService pollingExecutor;

    public AlertaServicePolling() {
        super();
        Log.d("EZE", "AlertaServicePooling constructor()");
    }

    @Override
    public void onTimeout(int startId) {
        stopSelf();
        super.onTimeout(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isRunning;

    public static void startPolling(Context context) {
        Log.d("EZE", "AlertaServicePolling - StartServicio() IsRunning: " + isRunning);
        Intent startIntent = new Intent(context, AlertaServicePolling.class);
        // From API 26 the start goes through NotificationChannels.startForegroundService, and the
        // service is then expected to call a foreground start in onStartCommand. Older versions
        // use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.startForegroundService(context, startIntent);
        } else {
            context.startService(startIntent);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("EZE", "AlertaServicePolling onTaskRemoved()");
        // Recrear el servicio
        Intent restartIntent = new Intent(this, AlertaServicePolling.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starts this service again when the user swipes the app away.
            NotificationChannels.startPollingService(this, restartIntent);
        } else {
            startService(restartIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("EZE", "AlertaServicePolling onStartCommand() IsRunning: " + isRunning);
        if (isRunning) {
            stopActivo();
        }
        isRunning = true;

        try {
            // The threshold here is API 34, not the API 29 used by AlertaService. Below it,
            // startForeground is called with id 4101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActionClickListener.startPollingForeground(this, AppUtils.buildPollingNotification(this));
            } else {
                startForeground(4101, AppUtils.buildPollingNotification(this));
            }
            // Obtener la frecuencia de polling desde las settings
            // Establecer la frecuencia en segundos, por defecto 60 segundos si no hay valor en settings
            int pollingFrequency = ((SharedPreferences) AppSettings.create(this).store).getInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 60);

            // Inicializar el ScheduledExecutorService
            pollingExecutor = Executors.newScheduledThreadPool(1);
            // The first poll runs at once. Each later poll starts pollingFrequency seconds after
            // the previous one finishes, so a slow poll delays the next one rather than
            // overlapping it.
            pollingExecutor.scheduleWithFixedDelay(new AlertRunnable(5, this), 0, pollingFrequency, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("EZE", "AlertaServicePolling onStartCommand Exception", e);
        }
        // START_STICKY lets the system recreate the service with a null intent. onStartCommand
        // never reads the intent, so that restart behaves like a normal start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("EZE", "AlertaServicePolling onDestroy()");
        stopActivo();
        super.onDestroy();
    }

    private void stopActivo() {
        Log.d("EZE", "AlertaServicePolling stopActivo()");
        if (pollingExecutor != null) {
            pollingExecutor.shutdown();
        }
        isRunning = false;
    }
}
