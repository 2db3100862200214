// Stand-in for the fused location provider client: hands on to the framework LocationManager, on each of its providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Every provider but the passive one reports to the callback.
    public Task requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, callback, looper);
            }
        }
        return Tasks.forResult(null);
    }

    // Unregisters the listener the key names; methodKey tells which call this is (2418 removeLocationUpdates).
    public Task doUnregisterEventListener(ListenerHolder.ListenerKey key, int methodKey) {
        locationManager.removeUpdates((LocationListener) key.listener);
        return Tasks.forResult(Boolean.TRUE);
    }
}
