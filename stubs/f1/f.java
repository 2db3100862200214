// Stand-in for the fused location provider client: hands on to the framework LocationManager, on each of its providers.
package f1;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import g1.h_2;

public class f {
    private final LocationManager locationManager;

    public f(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // requestLocationUpdates: every provider but the passive one reports to the callback.
    public Task d(LocationRequest request, L0.l_2 callback, Looper looper) {
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, callback, looper);
            }
        }
        return Tasks.forResult(null);
    }

    // Unregisters the listener the key names; methodKey tells which call this is (2418 removeLocationUpdates).
    public Task b(h_2 key, int methodKey) {
        locationManager.removeUpdates((LocationListener) key.listener);
        return Tasks.forResult(Boolean.TRUE);
    }
}
