/*
 * Foreground service that keeps fused location updates running for a set number of minutes, or
 * with no time limit. start checks permission and provider, passes the minutes as the "minutos"
 * extra, and starts the service. onStartCommand goes foreground, chooses an update interval from
 * the minutes, and calls startActiveLocation. That method registers ConfigStore's static client,
 * request and callback, sets PROPERTY_TRANSMITIENDO_GEO, and for a positive timeout schedules a
 * StopGeolocRunnable. onDestroy cancels the pending stop, unregisters the callback and clears the
 * flag.
 */
package com.gardaren.alerthor;

import com.google.android.gms.tasks.DirectExecutor;

import helpers.ForegroundNotifier;
import app.service.StopGeolocRunnable;

import com.google.android.gms.location.LocationCallback;

import app.config.ConfigStore;

import app.alerts.AppUtils;
import app.compat.NotificationChannels;
import app.store.AppSettings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.location.RemoveUpdatesContinuation;

 public class GeolocService extends Service {
     public static final int DEFAULT_CODE = 0;
     public ConfigStore locationUtils;
     public Handler handler;
     public StopGeolocRunnable runnable;

     /**
      * Minutes before the scheduled stop: a value above 0 stops after that time, while 0 and -1
      * run until stopped elsewhere.
      */
     public int timeoutMinutes;

    public GeolocService() {
        // The 10-minute default applies whenever no "minutos" extra arrives, including after a
        // START_STICKY restart with a null intent.
        this.timeoutMinutes = 10;
        Log.d("NILO", "GeolocService constructor()");
    }

    @Override public final IBinder onBind(Intent intent) {
        Log.d("NILO", "GeolocService onBind()");
        return null;
    }

    public static void start(Context context, int timeout) {
        if (!AppUtils.hasLocationPermission(context) || !AppUtils.isLocationProviderEnabled(context)) {
            return;
        }
        Intent intent = new Intent(context, GeolocService.class);
        // Passing -10 or less leaves out the extra, so the service keeps its current or default
        // timeout.
        if (timeout > -10) {
            intent.putExtra("minutos", timeout);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override 
    public final void onCreate() {
        Log.d("NILO", "GeolocService onCreate()");
        super.onCreate();
        this.locationUtils = ConfigStore.getInstance(this);
    }

    @Override 
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("NILO", "GeolocService onStartCommand()");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The service goes foreground first, since a service started with
                // startForegroundService must call startForeground promptly.
                ForegroundNotifier.startForeground(this, AppUtils.buildGeoNotification(this));
            } else {
                startForeground(4080, AppUtils.buildGeoNotification(this));
            }
            if (intent != null) {
                this.timeoutMinutes = intent.getIntExtra("minutos", this.timeoutMinutes);
            }
            // Only -1 to 1440 (one day) is accepted. For example, 2000 is replaced by the
            // configured geo time.
            if (this.timeoutMinutes > 1440 || this.timeoutMinutes < -1) {
                this.timeoutMinutes = AppSettings.create(this).getGeoTime();
            }
            Log.d("NILO", "GeolocService timeout:" + this.timeoutMinutes);
            int minutes = this.timeoutMinutes;
            // A positive timeout polls every 9 s, 0 every 60 s and -1 every 300 s; any other value
            // keeps the current interval.
            if (minutes > 0) {
                this.locationUtils.getClass();
                ConfigStore.setUpdateInterval(9000);
            } else if (minutes == 0) {
                this.locationUtils.getClass();
                ConfigStore.setUpdateInterval(60000);
            } else if (minutes == -1) {
                this.locationUtils.getClass();
                ConfigStore.setUpdateInterval(300000);
            }
            startActiveLocation(this.timeoutMinutes);
        } catch (Exception e) {
            Log.e("NILO", "GeolocService onStartCommand Exception", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return START_STICKY;
    }

    public final void startActiveLocation(int minutes) {
        Log.d("NILO", "GeolocService startActivo()");
        this.locationUtils.getClass();
        Log.d("NILO", "GeolocationFusedUtils startPosicionActiva()");
        if (AppUtils.hasLocationPermission(ConfigStore.context)) {
            try {
                // Callbacks run on the calling thread's looper, which is the main looper when
                // reached from onStartCommand.
                ConfigStore.fusedClient.requestLocationUpdates(ConfigStore.locationRequest, ConfigStore.callback, Looper.myLooper());
            } catch (Exception exception) {
                Log.e("NILO", "GeolocationFusedUtils Error iniciando requestLocationUpdates", exception);
                // On failure the service stops before PROPERTY_TRANSMITIENDO_GEO is set, so the
                // flag stays unchanged.
                stopSelf();
                return;
            }
            AppSettings settings = AppSettings.create(this);
            SharedPreferences.Editor editor = settings.editor();
            editor.putBoolean("PROPERTY_TRANSMITIENDO_GEO", true);
            settings.commitChanges();
            // Dropping the previous pending stop means a repeated start restarts the countdown
            // instead of ending at the old deadline.
            if (this.handler != null) {
                this.handler.removeCallbacks(this.runnable);
            }
            if (minutes > 0) {
                this.handler = new Handler();
                this.runnable = new StopGeolocRunnable(1, this);
                // For example, 10 minutes gives 600000 ms; the long literal keeps the product from
                // overflowing int.
                this.handler.postDelayed(this.runnable, minutes * 60000L);
                return;
            }
            return;
        }
        Log.d("NILO", "GeolocationFusedUtils Usuario no comparte Geoloc");
        stopSelf();
    }

    @Override
    public final void onTimeout(int startId) {
        // When the system reports the foreground time limit, the service stops itself.
        stopSelf();
        super.onTimeout(startId);
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Log.d("NILO", "GeolocService onTaskRemoved()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removing the app's task restarts the service with the same intent, so tracking
            // continues.
            NotificationChannels.startGeolocService(this, intent);
        } else {
            startService(intent);
        }
    }

    @Override 
    public final void onDestroy() {
        Log.d("NILO", "GeolocService onDestroy()");
        AppSettings defaultInstance;
        Log.d("NILO", "GeolocService stopActivo()");
        Handler handler = this.handler;
        if (!(handler == null || this.runnable == null)) {
            handler.removeCallbacks(this.runnable);
        }
        this.locationUtils.getClass();
        Log.d("NILO", "GeolocationFusedUtils stopPosicionActiva()");
        try {
            FusedLocationProviderClient fusedLocationProviderClient = ConfigStore.fusedClient;
            if (fusedLocationProviderClient != null) {
                LocationCallback locationListener = ConfigStore.callback;
                String simpleName = LocationCallback.class.getSimpleName();
                Preconditions.checkNotNull(locationListener, "Listener must not be null");
                Preconditions.checkNotEmpty(simpleName, "Listener type must not be empty");
                // The callback is unregistered by a listener key made of the callback and
                // LocationCallback's simple name, and the result is passed through
                // RemoveUpdatesContinuation.
                fusedLocationProviderClient.doUnregisterEventListener(new ListenerHolder.ListenerKey(locationListener, simpleName), 2418).continueWith(DirectExecutor.INSTANCE, RemoveUpdatesContinuation.INSTANCE);
            }
        } catch (Exception e) {
            Log.e("NILO", "GeolocationFusedUtils Error deteniendo removeLocationUpdates", e);
        }
        // The flag is cleared even if unregistering threw, because that exception is only logged.
        defaultInstance = AppSettings.create(this);
        SharedPreferences.Editor editor = defaultInstance.editor();
        editor.putBoolean("PROPERTY_TRANSMITIENDO_GEO", false);
        defaultInstance.commitChanges();
        super.onDestroy();
    }
 }
