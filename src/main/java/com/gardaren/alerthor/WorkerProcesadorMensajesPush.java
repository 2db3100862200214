/*
 * Runs one push message in the background. The worker's input data is turned into a Bundle by
 * AppUtils.buildBundleFromMap and handed to a new PushMessageHandler. Any exception is logged and
 * recorded to Crashlytics, and the run returns Failure so it is not retried.
 */
package com.gardaren.alerthor;

import push.PushMessageHandler;

import app.alerts.AppUtils;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.Map;

import androidx.work.ListenableWorker.Result;

public class WorkerProcesadorMensajesPush extends Worker {

    public WorkerProcesadorMensajesPush(android.content.Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        android.util.Log.d("EZE", "WorkerProcesadorMensajesPush created");
    }

    // Called when the work is stopped.
    @Override
    public final void onStopped() {
        android.util.Log.d("EZE", "WorkerProcesadorMensajesPush onStopped");
    }

    // Runs the work.
    @Override
    public final Result doWork() {
        Context context = this.mAppContext;
        android.util.Log.d("EZE", "WorkerProcesadorMensajesPush doWork INICIO");
        try {
            // The input data's values are wrapped read-only, so the handler receives exactly the
            // key-value pairs the work was enqueued with.
            Map message = Collections.unmodifiableMap(this.mWorkerParams.mInputData.mValues);
            android.os.Bundle bundle = AppUtils.buildBundleFromMap(message);
            (new PushMessageHandler()).handle(context, bundle);
            android.util.Log.d("EZE", "WorkerProcesadorMensajesPush doWork() FIN");
        } catch (Exception ex) {
            android.util.Log.e("EZE", "WorkerProcesadorMensajesPush Exception " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            // Failure rather than Retry, so a message whose handling throws is dropped after a
            // single attempt.
            return new Result.Failure();
        }
        return new Result.Success();
    }
}
