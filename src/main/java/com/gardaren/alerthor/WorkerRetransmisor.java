/*
 * Decides, by asking the server, whether an alert should be resent through an SMS plugin, and
 * sends it if so. doWork() first checks that the plugin is installed. It then sends the input's
 * idUsuario, idAlerta and tipo to the server and reads back an OK code and a datos value. datos 0
 * means send now through retransmit, 1 means wait and retry, and 2 means already sent. retransmit
 * wraps ConectorBroadcastReceiver.sendConectorBroadcast and reports success as a boolean instead
 * of throwing.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;

import app.alerts.AppUtils;
import app.alerts.HttpJsonUtils;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.Map;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

public class WorkerRetransmisor extends Worker {

    public WorkerRetransmisor(android.content.Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        android.util.Log.d("EZE", "WorkerRetransmisor created");
    }

    /**
     * Returns false only when sendConectorBroadcast throws. The exception is logged and recorded,
     * and doWork() turns false into Retry.
     */
    public static boolean retransmit(android.content.Context context, android.os.Bundle bundle) {
        boolean isOk = true;
        android.util.Log.d("EZE", "retransmitirXPlugin()");
        try {
            ConectorBroadcastReceiver.sendConectorBroadcast(context, bundle, "ALERTA_SMS_ENVIAR");
        } catch (Exception ex) {
            isOk = false;
            android.util.Log.e("EZE", "retransmitirXPlugin Exception", ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return isOk;
    }

    // Called when the work is stopped.
    @Override
    public final void onStopped() {
        android.util.Log.d("EZE", "WorkerRetransmisor onStopped");
    }

    // Runs the work.
    @Override
    public final Result doWork() {
        Context context = this.mAppContext;
        android.util.Log.d("EZE", "WorkerRetransmisor doWork INICIO");
        try {
            AppSettings appPreferences = AppSettings.create(context);
            if (appPreferences.isDeveloperMode()) {
                AppUtils.showDeveloperNotification(context, "WorkerRetransmisor", "hayQueRetransmitirAlerta", "", "");
            }
            // Without the SMS plugin the server is never asked, and the run ends in Result.Success, the same
            // result as a finished retransmission.
            if (!AppUtils.checkSmsPluginInstalled(context)) {
                AppUtils.showSmsPluginMissingNotification(context);
                return new Result.Success();
            }
            // Data.getString returns null for a missing key, so any absent field is sent to the
            // server as null.
            Data data = this.mWorkerParams.mInputData;
            ArrayMap params = new ArrayMap();
            params.put("accion", "hayQueRetransmitirAlerta");
            params.put("idUsuario", data.getString("idUsuario"));
            params.put("idAlerta", data.getString("idAlerta"));
            params.put("tipo", data.getString("tipo"));
            // This worker asks with getHttpJSONObject and sends only three of the input fields.
            JSONObject json = HttpJsonUtils.getHttpJSONObject(AppSettings.create(context).getAppUrl() + "/servicioAPPAndroid", params);
            // If the response is null, getInt throws, and the general catch below returns Failure.
            int ok = json.getInt("OK");
            android.util.Log.d("EZE - WorkerServicios", "OK:" + ok + " mensaje: " + json.getString("mensaje"));

            // Only 0 fails here. Any other code, negatives included, goes on to read datos as an
            // int, which throws a JSONException if it is missing or not numeric.
            if (ok == 0) return new Result.Failure();

            int hayQueRetransmitir = json.getInt("datos");
            android.util.Log.d("EZE", "hayQueRetransmitir " + hayQueRetransmitir);
            if (hayQueRetransmitir == 0) {
                android.util.Log.d("EZE", "hay Que Retransmitir");
                Map message = Collections.unmodifiableMap(data.mValues);
                // The bundle is built from all of the input data, not just the three fields sent
                // to the server.
                android.os.Bundle bundle = AppUtils.buildBundleFromMap(message);
                if (WorkerRetransmisor.retransmit(context, bundle)) return new Result.Success();
                // A failed send ends in Result.Retry, the same result as a retransmission in progress.
                return new Result.Retry();
            } else if (hayQueRetransmitir == 1) {
                // Another sender is still working, so the run asks WorkManager to retry later
                // under the request's backoff policy.
                android.util.Log.d("EZE", "Estan Retransmitiendo");
                return new Result.Retry();
            } else if (hayQueRetransmitir == 2) {
                // Nothing left to send, so the work ends successfully.
                android.util.Log.d("EZE", "Ya Retransmitieron");
                return new Result.Success();
            }
        } catch (org.json.JSONException ex) {
            // A malformed response, such as a missing OK, mensaje or datos, ends in Failure with
            // no retry.
            android.util.Log.e("EZE", "WorkerRetransmisor JSONException " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return new Result.Failure();
        } catch (Exception ex) {
            android.util.Log.e("EZE", "WorkerRetransmisor Exception " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return new Result.Failure();
        }
        // Reached only for a datos value other than 0, 1 or 2, which also ends in Result.Success.
        android.util.Log.d("EZE", "WorkerRetransmisor doWork() FIN");
        return new Result.Success();
    }
}
