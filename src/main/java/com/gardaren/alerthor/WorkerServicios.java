package com.gardaren.alerthor;

import app.store.AppPreferences;

import G0.o_2;

import H0.h_2;

import app.alerts.HttpJsonUtils;

import android.content.Context;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import h3.k_2;
import h3.t_2;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import l0.p_2;

import org.json.JSONObject;

import x0.F_2;
import x0.G;
import x0.d_2;
import x0.i_2;
import x0.q_2;
import x0.s_2;
import x0.w_2;
import x0.x_2;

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
        p_2 dataBuilder = new p_2(1);
        dataBuilder.c(parametros);
        i_2 dataRequest = dataBuilder.b();
        Object defaultRequest = h_2.b;
        LinkedHashSet triggers = new LinkedHashSet<>();
        h_2 networkRequest = new h_2(null);
        Set contentTriggers = Build.VERSION.SDK_INT >= 24 ? k_2.c0(triggers) : t_2.o;
        // Same constraint arguments as WorkerAlertaServicePooling.scheduleWork.
        d_2 constraints = new d_2(networkRequest, 2, false, false, false, false, -1L, -1L, contentTriggers);

        G builder = new w_2(WorkerServicios.class);
        ((o_2) builder.c).e = dataRequest;
        ((o_2) builder.c).j = constraints;
        x_2 request = (x_2) ((w_2) builder.f(1, 30L, TimeUnit.SECONDS)).b();

        F_2 workManager = F_2.l(context);
        workManager.i(request);
    }


    // Runs the work.
    @Override
    public final x0.t_2 d() {
        Context context = this.a_3;
        android.util.Log.d("EZE", "WorkerServicios doWork INICIO");
        try {
            AppPreferences appPreferences = AppPreferences.create(context);
            String url = appPreferences.getAppUrl() + "/servicioAPPAndroid";
            Map parametros = Collections.unmodifiableMap(this.b.b.a_3);

            JSONObject json = HttpJsonUtils.postJson(url, parametros);
            // No response ends in r_2, the same as a non-JSON exception, while a malformed
            // response ends in q_2.
            if (json == null) return new x0.r_2();

            int ok = json.getInt("OK");
            // ok is only logged, and the result does not depend on it.
            android.util.Log.d("EZE - WorkerServicios", "OK:" + ok + " mensaje: " + json.getString("mensaje"));
        } catch (org.json.JSONException ex) {
            android.util.Log.e("EZE", "WorkerServicios JSONException " + ex.getMessage());
            q2.c.a().b(ex);
            return new q_2();
        } catch (Exception ex) {
            android.util.Log.e("EZE", "WorkerServicios Exception " + ex.getMessage());
            q2.c.a().b(ex);
            return new x0.r_2();
        }
        android.util.Log.d("EZE", "WorkerServicios doWork() FIN");
        return new s_2();
    }
}
