package com.gardaren.alerthor;

import app.store.AppPreferences;

import app.alerts.AppUtils;
import app.alerts.HttpJsonUtils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.Map;

import o.b_2;

import org.json.JSONObject;

import x0.i_2;
import x0.q_2;
import x0.s_2;
import x0.t_2;

public class WorkerRetransmisor extends Worker {

    public WorkerRetransmisor(android.content.Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        android.util.Log.d("EZE", "WorkerRetransmisor created");
    }

    /**
     * Returns false only when sending the "ALERTA_SMS_ENVIAR" action throws. That exception is
     * logged and reported, not rethrown.
     */
    public static boolean retransmit(android.content.Context context, android.os.Bundle bundle) {
        boolean isOk = true;
        android.util.Log.d("EZE", "retransmitirXPlugin()");
        try {
            ConectorBroadcastReceiver.sendAction(context, bundle, "ALERTA_SMS_ENVIAR");
        } catch (Exception ex) {
            isOk = false;
            android.util.Log.e("EZE", "retransmitirXPlugin Exception", ex);
            q2.c.a().b(ex);
        }
        return isOk;
    }

    // Called when the work is stopped.
    @Override
    public final void b() {
        android.util.Log.d("EZE", "WorkerRetransmisor onStopped");
    }

    // Runs the work.
    @Override
    public final t_2 d() {
        Context context = this.a_3;
        android.util.Log.d("EZE", "WorkerRetransmisor doWork INICIO");
        try {
            AppPreferences appPreferences = AppPreferences.create(context);
            if (appPreferences.isDeveloperMode()) {
                AppUtils.showAlertChannelNotification(context, "WorkerRetransmisor", "hayQueRetransmitirAlerta", "", "");
            }
            // Without the SMS plugin the server is never asked, and the run ends in s_2, the same
            // result as a finished retransmission.
            if (!AppUtils.checkSmsPluginInstalled(context)) {
                AppUtils.showSmsPluginMissingNotification(context);
                return new s_2();
            }
            i_2 data = this.b.b;
            b_2 params = new b_2(0, 0);
            params.put("accion", "hayQueRetransmitirAlerta");
            params.put("idUsuario", data.b("idUsuario"));
            params.put("idAlerta", data.b("idAlerta"));
            params.put("tipo", data.b("tipo"));
            // This worker asks with getJson and sends only three of the input fields.
            JSONObject json = HttpJsonUtils.getJson(AppPreferences.create(context).getAppUrl() + "/servicioAPPAndroid", params);
            int ok = json.getInt("OK");
            android.util.Log.d("EZE - WorkerServicios", "OK:" + ok + " mensaje: " + json.getString("mensaje"));

            // Only ok 0 stops here. Any other value, negative ones included, goes on to read datos
            // as an int.
            if (ok == 0) return new q_2();

            // The log text labels datos 0 as retransmit from here, 1 as already in progress and 2
            // as done.
            int hayQueRetransmitir = json.getInt("datos");
            android.util.Log.d("EZE", "hayQueRetransmitir " + hayQueRetransmitir);
            if (hayQueRetransmitir == 0) {
                android.util.Log.d("EZE", "hay Que Retransmitir");
                Map message = Collections.unmodifiableMap(data.a_3);
                // The whole input map is forwarded, not just the three fields sent to the server.
                android.os.Bundle bundle = AppUtils.buildBundleFromMap(message);
                if (WorkerRetransmisor.retransmit(context, bundle)) return new s_2();
                // A failed send ends in r_2, the same result as a retransmission in progress.
                return new x0.r_2();
            } else if (hayQueRetransmitir == 1) {
                android.util.Log.d("EZE", "Estan Retransmitiendo");
                return new x0.r_2();
            } else if (hayQueRetransmitir == 2) {
                android.util.Log.d("EZE", "Ya Retransmitieron");
                return new s_2();
            }
        } catch (org.json.JSONException ex) {
            android.util.Log.e("EZE", "WorkerRetransmisor JSONException " + ex.getMessage());
            q2.c.a().b(ex);
            return new q_2();
        } catch (Exception ex) {
            android.util.Log.e("EZE", "WorkerRetransmisor Exception " + ex.getMessage());
            q2.c.a().b(ex);
            return new q_2();
        }
        // Reached only for a datos value other than 0, 1 or 2, which also ends in s_2.
        android.util.Log.d("EZE", "WorkerRetransmisor doWork() FIN");
        return new s_2();
    }
}
