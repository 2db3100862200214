package app.service;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.gardaren.alerthor.AlertaService;
import com.gardaren.alerthor.AlertaServicePolling;

/**
 * From API 29 startForeground takes the service type that the manifest declares for the service.
 * Each service keeps its own notification id: 4100 for the alert, 4101 for polling.
 */
public final class ActionClickListener {

    public static void startAlertForeground(AlertaService service, Notification notification) {
        service.startForeground(4100, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static void startPollingForeground(AlertaServicePolling service, Notification notification) {
        service.startForeground(4101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
