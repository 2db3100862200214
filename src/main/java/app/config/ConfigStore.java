/*
 * Holds the fused-location client, the location request and the callback in static fields shared
 * by the whole process. getInstance fills them from the application context. The callback reads
 * that stored context, so getInstance has to run before any location can be sent. Each location
 * the callback receives becomes a transmitirPosicion request carrying the stored user, latitude,
 * longitude and accuracy, and that request is handed to WorkerServicios.
 */
package app.config;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import app.store.AppSettings;

import com.gardaren.alerthor.WorkerServicios;

import java.util.HashMap;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

/**
 * The fused-location state that GeolocService drives: the client, the request with its interval
 * and the callback, which sends each location it gets to the server for the stored user.
 */
public final class ConfigStore {
    public static ConfigStore instance;
    public static Context context;
    public static FusedLocationProviderClient fusedClient;
    /**
     * Starts at 60000 ms, one update a minute. setUpdateInterval changes this same request object
     * in place, so every holder of it sees the new interval.
     */
    public static LocationRequest locationRequest = new LocationRequest(60000);
    public static LocationCallback callback;

    /**
     * One instance per application: a service of another application (a new process) binds it
     * again.
     */
    public static synchronized ConfigStore getInstance(Context serviceContext) {
        Context appContext = serviceContext.getApplicationContext();
        // The comparison is by identity. A call with the same application context reuses the
        // client and callback, while any other application context replaces all four fields
        // together.
        if (instance == null || context != appContext) {
            instance = new ConfigStore();
            context = appContext;
            fusedClient = new FusedLocationProviderClient(appContext);
            callback = new PositionCallback();
        }
        return instance;
    }

    public static void setUpdateInterval(long intervalMillis) {
        Log.d("NILO", "GeolocationFusedUtils setUpdateInterval(" + intervalMillis + ")");
        locationRequest.setIntervalMillis(intervalMillis);
    }

    public static final class PositionCallback extends LocationCallback {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("NILO", "GeolocationFusedUtils onLocationResult " + location.getLatitude() + "," + location.getLongitude());
            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("accion", "transmitirPosicion");
            // The user id is read at each fix, so the position goes out with the id stored at that
            // moment, not the one stored when getInstance ran.
            parametros.put("idUsuario", AppSettings.create(context).getUserId());
            parametros.put("latitud", String.valueOf(location.getLatitude()));
            parametros.put("longitud", String.valueOf(location.getLongitude()));
            parametros.put("precision", String.valueOf(location.getAccuracy()));
            WorkerServicios.enqueueOneTimeWork(context, parametros);
        }
    }
}
