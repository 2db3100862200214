package app.tasks;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.alerts.AlertSoundPlayer;
import app.alerts.AppUtils;
import app.alerts.HttpJsonUtils;
import app.store.AppSettings;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mode selects the task: 5 is one poll of AlertaServicePolling (target is the service), 7 stops
 * the sound of an AlertSoundPlayer (target is the player).
 */
public final class AlertRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public AlertRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 5:
                poll((Context) this.target);
                return;
            default:
                AlertSoundPlayer player = (AlertSoundPlayer) this.target;
                if (player.player != null) {
                    player.player.stop();
                }
                return;
        }
    }

    /**
     * Asks the server for the user's pending alerts and raises each one as if it came by push.
     * Every failure is only logged, so the scheduled polls go on.
     */
    private static void poll(Context context) {
        Log.d("EZE", "AlertaServicePolling poll()");
        try {
            AppSettings settings = AppSettings.create(context);
            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("accion", "obtenerAlertasPendientes");
            parametros.put("idUsuario", settings.getUserId());
            JSONObject json = HttpJsonUtils.postHttpJSONObject(settings.getAppUrl() + "/servicioAPPAndroid", parametros);
            if (json == null) {
                return;
            }
            int ok = json.getInt("OK");
            Log.d("EZE - AlertaServicePolling", "OK:" + ok + " mensaje: " + json.optString("mensaje"));
            if (ok == 0) {
                return;
            }
            JSONArray alertas = json.getJSONObject("datos").getJSONArray("alertas");
            for (int i = 0; i < alertas.length(); i++) {
                JSONObject alerta = alertas.getJSONObject(i);
                Bundle bundle = new Bundle();
                Iterator<String> keys = alerta.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, alerta.getString(key));
                }
                AppUtils.processAlert(context, bundle);
            }
        } catch (Exception e) {
            Log.e("EZE", "AlertaServicePolling poll Exception", e);
        }
    }
}
