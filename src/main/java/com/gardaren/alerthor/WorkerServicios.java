package com.gardaren.alerthor;

import app.store.AppSettings;

import store.WorkSpec;

import helpers.NetworkConfig;

import app.alerts.HttpJsonUtils;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import collections.SetHelper;
import collections.EmptySet;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import workmanager.WorkManagerProvider;
import work.WorkRequestBuilder;
import work.Constraints;
import work.Data;
import work.ResultFailure;
import work.ResultSuccess;
import work.OneTimeRequestBuilder;
import work.OneTimeWorkRequest;

public class WorkerServicios extends Worker {

    public WorkerServicios(android.content.Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        android.util.Log.d("EZE", "WorkerServicios created");
    }

    /**
     * parametros becomes the work's input data and is later POSTed to the server unchanged by d(),
     * so its keys must be the server's request fields such as "accion".
     */
    public static void enqueueOneTimeWork(android.content.Context context, Map parametros) {
        android.util.Log.d("EZE", "WorkerServicios OneTimeWork");
        Data dataRequest = new Data(parametros);
        Object defaultRequest = NetworkConfig.DEFAULT;
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkConfig networkRequest = new NetworkConfig(null);
        Set contentTriggers = Build.VERSION.SDK_INT >= 24 ? SetHelper.toSet(triggers) : EmptySet.INSTANCE;
        // Same constraint arguments as WorkerAlertaServicePooling.scheduleWork.
        Constraints constraints = new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L, contentTriggers);

        WorkRequestBuilder builder = new OneTimeRequestBuilder(WorkerServicios.class);
        ((WorkSpec) builder.workSpec).input = dataRequest;
        ((WorkSpec) builder.workSpec).constraints = constraints;
        OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeRequestBuilder) builder.setBackoffCriteria(1, 30L, TimeUnit.SECONDS)).build();

        WorkManagerProvider workManager = WorkManagerProvider.getInstance(context);
        workManager.enqueue(request);
    }


    // Runs the work.
    @Override
    public final work.Result d() {
        Context context = this.a_3;
        android.util.Log.d("EZE", "WorkerServicios doWork INICIO");
        try {
            AppSettings appPreferences = AppSettings.create(context);
            String url = appPreferences.getAppUrl() + "/servicioAPPAndroid";
            Map parametros = Collections.unmodifiableMap(this.b.b.a_3);

            JSONObject json = HttpJsonUtils.postHttpJSONObject(url, parametros);
            // No response ends in ResultRetry, the same as a non-JSON exception, while a malformed
            // response ends in ResultFailure.
            if (json == null) return new work.ResultRetry();

            int ok = json.getInt("OK");
            // ok is only logged, and the result does not depend on it.
            android.util.Log.d("EZE - WorkerServicios", "OK:" + ok + " mensaje: " + json.getString("mensaje"));
        } catch (org.json.JSONException ex) {
            android.util.Log.e("EZE", "WorkerServicios JSONException " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return new ResultFailure();
        } catch (Exception ex) {
            android.util.Log.e("EZE", "WorkerServicios Exception " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return new work.ResultRetry();
        }
        android.util.Log.d("EZE", "WorkerServicios doWork() FIN");
        return new ResultSuccess();
    }
}
