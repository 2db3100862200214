package push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.alerts.AppUtils;
import app.store.AppSettings;

import com.gardaren.alerthor.WorkerRetransmisor;

import java.util.HashMap;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.WorkManager;

/**
 * Handles the data of a push message: an alert (tipo "1") rings through processAlert, any other
 * message is shown as a notification. A message with retransmitir "1" also asks this device to
 * pass it on through the SMS plugin, which WorkerRetransmisor does once the server agrees.
 */
public final class PushMessageHandler {

    public void handle(Context context, Bundle data) {
        String tipo = data.getString("tipo", "");
        Log.d("EZE", "PushMessageHandler handle() tipo: " + tipo);
        if ("1".equals(tipo)) {
            AppUtils.processAlert(context, data);
        } else {
            AppUtils.showMessageNotification(context, data, "ALERTHOR_NOTIFICACIONES_6");
        }
        if ("1".equals(data.getString("retransmitir"))) {
            queueRetransmission(context, data);
        }
    }

    /**
     * The whole message goes as the work's input, with the stored user when the message names
     * none, since the server is asked for the user.
     */
    private static void queueRetransmission(Context context, Bundle data) {
        Log.d("EZE", "PushMessageHandler hayQueRetransmitir");
        HashMap<String, String> message = new HashMap<>();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value != null) {
                message.put(key, String.valueOf(value));
            }
        }
        if (!message.containsKey("idUsuario")) {
            message.put("idUsuario", AppSettings.create(context).getUserId());
        }
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerRetransmisor.class);
        builder.workSpec.input = new Data(message);
        WorkManager.getInstance(context).enqueue(builder.build());
    }
}
