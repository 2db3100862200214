package app.service;

import android.app.Service;
import android.util.Log;

/**
 * Timed stop posted by a service on its own handler. Mode 0 ends the ringing alert of
 * AlertaService, mode 1 ends GeolocService's transmission; each service undoes its work in
 * onDestroy.
 */
public final class StopGeolocRunnable implements Runnable {
    public final int mode;
    public final Service service;

    public StopGeolocRunnable(int mode, Service service) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                Log.d("EZE", "AlertaService - timeout pararAlerta()");
                this.service.stopSelf();
                return;
            default:
                Log.d("NILO", "GeolocService - timeout stopServicio()");
                this.service.stopSelf();
                return;
        }
    }
}
