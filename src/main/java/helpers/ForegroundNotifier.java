package helpers;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.gardaren.alerthor.GeolocService;

/**
 * From API 29 startForeground takes the service type that the manifest declares for the service.
 */
public final class ForegroundNotifier {

    public static void startForeground(GeolocService service, Notification notification) {
        service.startForeground(4080, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
