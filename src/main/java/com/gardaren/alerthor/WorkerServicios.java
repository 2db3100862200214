/*
 * Sends a single server request as one-time background work. enqueueOneTimeWork stores the
 * caller's map as the work's input, together with fixed constraints and an exponential backoff.
 * Later, doWork() POSTs that same input to the app URL plus /servicioAPPAndroid and logs the
 * reply's OK and mensaje. No response or a thrown non-JSON error ends in Retry, a malformed reply
 * ends in Failure, and any parsed reply ends in Success.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.NetworkRequestCompat;

import app.alerts.HttpJsonUtils;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.OneTimeWorkRequest;

public class WorkerServicios extends Worker {

    public WorkerServicios(android.content.Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        android.util.Log.d("EZE", "WorkerServicios created");
    }

    /**
     * parametros becomes the work's input data and is later POSTed to the server unchanged by doWork(),
     * so its keys must be the server's request fields such as "accion".
     */
    public static void enqueueOneTimeWork(android.content.Context context, Map parametros) {
        android.util.Log.d("EZE", "WorkerServicios OneTimeWork");
        Data dataRequest = new Data(parametros);
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        Set contentTriggers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CollectionsKt.toSet(triggers) : EmptySet.INSTANCE;
        Constraints constraints = new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L, contentTriggers);

        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerServicios.class);
        ((WorkSpec) builder.workSpec).input = dataRequest;
        ((WorkSpec) builder.workSpec).constraints = constraints;
        // Exponential backoff from 30 seconds: retries wait about 30, 60, then 120 seconds,
        // doubling on each attempt.
        OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) builder.setBackoffCriteria(WorkRequest.Builder.EXPONENTIAL, 30L, TimeUnit.SECONDS)).build();

        WorkManager workManager = WorkManager.getInstance(context);
        // A plain enqueue, not a unique one, so each call adds a separate request even when the
        // parameters are the same.
        workManager.enqueue(request);
    }


    // Runs the work.
    @Override
    public final Result doWork() {
        Context context = this.mAppContext;
        android.util.Log.d("EZE", "WorkerServicios doWork INICIO");
        try {
            AppSettings appPreferences = AppSettings.create(context);
            String url = appPreferences.getAppUrl() + "/servicioAPPAndroid";
            // A read-only view of the input data, sent as the POST parameters with no changes.
            Map parametros = Collections.unmodifiableMap(this.mWorkerParams.mInputData.mValues);

            JSONObject json = HttpJsonUtils.postHttpJSONObject(url, parametros);
            // No response ends in Result.Retry, the same as a non-JSON exception, while a malformed
            // response ends in Result.Failure.
            if (json == null) return new Result.Retry();

            // OK is read only for the log. Any value, including 0, ends in Success below.
            int ok = json.getInt("OK");
            android.util.Log.d("EZE - WorkerServicios", "OK:" + ok + " mensaje: " + json.getString("mensaje"));
        } catch (org.json.JSONException ex) {
            android.util.Log.e("EZE", "WorkerServicios JSONException " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return new Result.Failure();
        } catch (Exception ex) {
            // Non-JSON failures such as network errors end in Retry, which uses the exponential
            // backoff set at enqueue time.
            android.util.Log.e("EZE", "WorkerServicios Exception " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return new Result.Retry();
        }
        android.util.Log.d("EZE", "WorkerServicios doWork() FIN");
        return new Result.Success();
    }
}
