/*
 * Collects geofences from addGeofence into pending and turns them into framework proximity alerts
 * when register runs. Each alert's PendingIntent is kept in registered so that clearAll can remove
 * them. All of this lives in one process-wide instance built on the application context. The
 * broadcast the receiver gets comes back through parse, which needs both the stored name and the
 * framework's entering extra.
 */
package geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import app.store.AppSettings;

import com.gardaren.alerthor.GeolocGeofenceBroadcastReceiver;

import java.util.ArrayList;

/**
 * Keeps the geofences that the sync brings and hands them to the framework's proximity alerts,
 * which GeolocGeofenceBroadcastReceiver receives. Each geofence is named
 * "central-user-geofence-title", and parse turns an event into "transition#name" with "1" for an
 * entry and "2" for an exit.
 */
public final class GeofenceEventParser {
    public static final String EXTRA_GEOFENCE = "geofence";
    public static GeofenceEventParser instance;

    public final Context context;
    // Geofences added since the last register.
    public final ArrayList<Geofence> pending = new ArrayList<>();
    public final ArrayList<PendingIntent> registered = new ArrayList<>();

    private GeofenceEventParser(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public static synchronized GeofenceEventParser getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceEventParser(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each alert is removed before the list is cleared, so none stays active in the framework.
     * Geofences still pending are dropped as well.
     */
    public void clearAll() {
        Log.d("DEV", "GeofenceEventParser clearAll() " + this.registered.size());
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        for (PendingIntent pendingIntent : this.registered) {
            locationManager.removeProximityAlert(pendingIntent);
        }
        this.registered.clear();
        this.pending.clear();
    }

    public void addGeofence(String tipo, String central, String id, String name, String latitud, String longitud, long radius) {
        String userId = AppSettings.create(this.context).getUserId();
        // For central "3", user "7", id "12" and name "Casa", the name is "3-7-12-Casa"; tipo is
        // only logged. Bad coordinates throw NumberFormatException before anything is added.
        String geofence = central + "-" + userId + "-" + id + "-" + name;
        Log.d("DEV", "GeofenceEventParser addGeofence() tipo:" + tipo + " " + geofence);
        this.pending.add(new Geofence(geofence, Double.parseDouble(latitud), Double.parseDouble(longitud), radius));
    }

    public void register() {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // The framework adds its entering extra to the intent, so the PendingIntent must be mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // Request codes come from registered.size() taken before each add. They run 0, 1, 2 across
        // calls and only start again at 0 after clearAll empties the list.
        for (Geofence geofence : this.pending) {
            Intent intent = new Intent(this.context, GeolocGeofenceBroadcastReceiver.class);
            intent.putExtra(EXTRA_GEOFENCE, geofence.name);
            // The request code keeps one PendingIntent per geofence.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, this.registered.size(), intent, flags);
            // An expiration of -1 keeps the alert active until it is removed; in this class only
            // clearAll removes it.
            locationManager.addProximityAlert(geofence.latitude, geofence.longitude, geofence.radius, -1, pendingIntent);
            this.registered.add(pendingIntent);
        }
        Log.d("DEV", "GeofenceEventParser register() " + this.pending.size());
        // Clearing pending after the loop keeps a second register from adding the same geofences
        // twice.
        this.pending.clear();
    }

    public String parse(Intent intent) {
        String geofence = intent.getStringExtra(EXTRA_GEOFENCE);
        // Both checks are needed. Without hasExtra, an intent lacking the entering extra would
        // read as false and be reported as an exit.
        if (geofence == null || !intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
            Log.e("DEV", "GeofenceEventParser parse() sin evento de geofence");
            return null;
        }
        // An entry for "3-7-12-Casa" gives "1#3-7-12-Casa"; an exit gives "2#3-7-12-Casa".
        String transition = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false) ? "1" : "2";
        return transition + "#" + geofence;
    }

    public static final class Geofence {
        public final String name;
        public final double latitude;
        public final double longitude;
        /**
         * The radius arrives as a long from addGeofence and is widened to float here, the type
         * addProximityAlert takes.
         */
        public final float radius;

        public Geofence(String name, double latitude, double longitude, float radius) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }
    }
}
