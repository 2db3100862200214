/*
 * Keeps a polling service running through a periodic WorkManager job, and lets a server decide
 * whether to stop that service or restart it with a new frequency. scheduleWork enqueues the job
 * under a unique name, and cancelSchedule and doWork() cancel it by that same name. Each doWork()
 * run needs a user id and alert mode 3. It then calls checkPollingDevice, which posts device data
 * to the server, and afterwards starts, restarts or stops AlertaServicePolling. The two static
 * flags carry the server's decision from checkPollingDevice to the branch logic later in the same
 * run, so checkPollingDevice has to run first.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.NetworkRequestCompat;

import app.alerts.AppUtils;
import app.alerts.HttpJsonUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.collection.ArrayMap;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Constraints;
import androidx.work.ListenableWorker.Result;

public class WorkerAlertaServicePooling extends Worker {

    /**
     * Process-wide flags set by checkPollingDevice and read in doWork(). Being static, they are not
     * persisted, so a pending request is lost if the process ends before the next run.
     */
    public static boolean restartRequested = false;
    /**
     * Set by checkPollingDevice for server code 2 or -9. doWork() clears it after stopping the
     * service, or at once if the service is not running.
     */
    public static boolean stopRequested = false;

    public WorkerAlertaServicePooling(android.content.Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        android.util.Log.d("EZE", "WorkerAlertaServicePooling created");
    }

    /**
     * Cancels only the work enqueued under the unique name, so the tag added in scheduleWork plays
     * no part here.
     */
    public static void cancelSchedule(android.content.Context context) {
        android.util.Log.d("EZE", "WorkerAlertaServicePooling CancelScheduleWork");
        WorkManager instance = WorkManager.getInstance(context);
        instance.cancelUniqueWork("WorkerAlertaServicePooling");
    }

    public static void scheduleWork(android.content.Context context) {
        android.util.Log.d("EZE", "WorkerAlertaServicePooling ScheduleWork");
        AppSettings prefs = AppSettings.create(context);
        // The stored polling frequency, 60 when unset, is only logged here. The request's period
        // below does not depend on it.
        android.util.Log.d("EZE", "WorkerAlertaServicePooling ScheduleWork frecuencia " + ((SharedPreferences) prefs.store).getInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 60));
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        // Below API 24 the fixed set EmptySet.INSTANCE is used; from API 24 the set is built from the
        // trigger set, which is empty, so it is EmptySet.INSTANCE too.
        Set contentTriggers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CollectionsKt.toSet(triggers) : EmptySet.INSTANCE;
        Constraints constraints = new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L, contentTriggers);

        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Repeats every 15 minutes.
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(WorkerAlertaServicePooling.class, 900000L, timeUnit);
        ((LinkedHashSet) builder.tags).add("WorkerAlertaServicePooling");
        ((WorkSpec) builder.workSpec).constraints = constraints;
        // The linear backoff with a one-minute base only takes effect when a run returns Retry.
        PeriodicWorkRequest request = (PeriodicWorkRequest) ((PeriodicWorkRequest.Builder) builder.setBackoffCriteria(WorkRequest.Builder.LINEAR, 1L, TimeUnit.MINUTES)).build();
        WorkManager workManager = WorkManager.getInstance(context);

        // Enqueued under the name that cancelSchedule and doWork() cancel by. The same name is also
        // added as a tag above.
        workManager.enqueueUniquePeriodicWork("WorkerAlertaServicePooling", request);
    }

    public static void checkPollingDevice(android.content.Context context) {
        android.util.Log.d("EZE", "checkPollingDispositivoAndroid()");
        AppSettings appPreferences = AppSettings.create(context);
        // With no user id, no request is sent and neither flag changes.
        if (appPreferences.getUserId().isEmpty()) return;

        ArrayMap parametros = new ArrayMap();
        parametros.put("accion", "checkPollingDispositivoAndroid");
        parametros.put("idUsuario", appPreferences.getUserId());

        // The device is identified to the server by its Settings.Secure ANDROID_ID.
        parametros.put("codDispositivo", android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        String fcmToken = ((SharedPreferences) appPreferences.store).getString("PROPERTY_TOKEN_PUSH", "");
        // Sent as 1 when a push token is stored and 0 when the stored value is empty or missing.
        parametros.put("tieneToken", !fcmToken.isEmpty() ? 1 : 0);
        parametros.put("versionAPP", AppUtils.getAppVersionName(context));
        parametros.put("nombreDispositivo", Build.MODEL);
        parametros.put("marca", Build.MANUFACTURER);
        // Build.MODEL is sent twice, once as nombreDispositivo and once as modelo.
        parametros.put("modelo", Build.MODEL);
        parametros.put("version", Build.VERSION.RELEASE);
        parametros.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        parametros.put("confAlertaModo", appPreferences.getAlertMode());
        parametros.put("versionPlayServices", AppUtils.getPackageVersion(context, "com.google.android.gms"));

        try {
            // A null response returns quietly: flags and settings stay as they were, and the FIN
            // log below is skipped.
            org.json.JSONObject json = HttpJsonUtils.postHttpJSONObject(appPreferences.getAppUrl() + "/servicioAPPAndroid", parametros);
            if (json == null) return;

            int ok = json.getInt("OK");
            // mensaje is read before the code is checked, so a response without it throws a
            // JSONException in the outer catch, whatever OK holds.
            String mensaje = json.getString("mensaje");
            // Any positive code reaches this block, including 2, so a code-2 response also updates
            // the frequency before it cancels.
            if (ok > 0) {
                try {
                    org.json.JSONObject datos = json.getJSONObject("datos");

                    int frecuenciaPolling = datos.getInt("frecuenciaPollingAlerta");
                    int frecuenciaActual = ((SharedPreferences) appPreferences.store).getInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 60);
                    // For example, stored 60 and received 30: 30 is stored and restartRequested is
                    // set. Equal values change nothing.
                    if (frecuenciaActual != frecuenciaPolling) {
                        appPreferences.editor().putInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", frecuenciaPolling);
                        WorkerAlertaServicePooling.restartRequested = true;
                    }

                    // Code 2 also cancels the periodic schedule. The current doWork() run still
                    // continues and stops the service through stopRequested.
                    if (ok == 2) {
                        android.util.Log.d("EZE", "Modo Alerta Actual No Válido. Hay que cancelarlo.");
                        // Writes 1 under Conf_Alerta_Modo, committed in the finally below together
                        // with any frequency change.
                        appPreferences.editor().putInt("Conf_Alerta_Modo", 1);
                        cancelSchedule(context);
                        WorkerAlertaServicePooling.stopRequested = true;
                    }
                } catch (org.json.JSONException ex) {
                    android.util.Log.e("EZE", "WorkerAlertaServicePooling checkPollingDispositivoAndroid JSONException:", ex);

                } catch (java.lang.NumberFormatException ex) {
                    android.util.Log.e("EZE", "WorkerAlertaServicePooling checkPollingDispositivoAndroid NumberFormatException:", ex);
                } finally {
                    // Runs even when reading datos fails, so puts made through editor() before the
                    // error are still committed.
                    appPreferences.commitChanges();
                }
            } else if (ok == -9) {
                android.util.Log.d("EZE", "Usuario No Existe mas. Hay que desloguear.");
                AppUtils.logout(context);
                WorkerAlertaServicePooling.stopRequested = true;
            } else {
                android.util.Log.e("EZE", "WorkerAlertaServicePooling checkPollingDispositivoAndroid error:" + mensaje);
            }
        } catch (org.json.JSONException ex) {
            android.util.Log.e("EZE", "WorkerAlertaServicePooling checkPollingDispositivoAndroid JSONException ", ex);
            return;
        } catch (Exception ex) {
            android.util.Log.e("EZE", "WorkerAlertaServicePooling checkPollingDispositivoAndroid Exception ", ex);
            return;
        }
        android.util.Log.d("EZE", "WorkerAlertaServicePooling checkPollingDispositivoAndroid() FIN");
    }

    // Called when the work is stopped.
    @Override
    public final void onStopped() {
        android.util.Log.d("EZE", "WorkerAlertaServicePooling onStopped");
    }

    // Runs the work.
    @Override
    public final Result doWork() {
        Context context = this.mAppContext;
        android.util.Log.d("EZE", "WorkerAlertaServicePooling doWork INICIO");
        try {
            // The timestamp uses the device's default time zone and appears only in the log.
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            android.util.Log.d("EZE", "WorkerAlertaServicePooling doWork " + currentDateTimeString + " WorkerAlertaServicePooling");

            AppSettings appPreferences = AppSettings.create(context);
            // The notification shows the flags as they stood before this run's server check.
            if (appPreferences.isDeveloperMode()) {
                AppUtils.showDeveloperNotification(context, "WorkerAlertaServicePooling", "IsRunning:" + AlertaServicePolling.isRunning, "DetenerServicio:" + WorkerAlertaServicePooling.stopRequested, "RestartServicio:" + WorkerAlertaServicePooling.restartRequested);
            }
            android.util.Log.d("EZE", "WorkerAlertaServicePooling AlertaModo: " + appPreferences.getAlertMode());
            // Both conditions are required. If either fails, the branch at the end cancels the
            // schedule, and no further runs happen until scheduleWork is called again.
            if (!"".equals(appPreferences.getUserId()) && appPreferences.getAlertMode() == 3) {
                // May set restartRequested or stopRequested, and for code 2 it also cancels the
                // schedule, though this run still finishes.
                WorkerAlertaServicePooling.checkPollingDevice(context);
                android.util.Log.d("EZE", "WorkerAlertaServicePooling AlertaServicePolling IsRunning:" + AlertaServicePolling.isRunning + " DetenerServicio:" + WorkerAlertaServicePooling.stopRequested + " RestartServicio:" + WorkerAlertaServicePooling.restartRequested);
                // Running service: a stop takes priority over a restart. Stopped service: a
                // pending stop is just cleared, otherwise the service is started.
                if (AlertaServicePolling.isRunning) {
                    if (WorkerAlertaServicePooling.stopRequested) {
                        android.util.Log.d("EZE", "AlertaServicePolling - StopServicio()");
                        android.content.Intent intent = new android.content.Intent(context, AlertaServicePolling.class);
                        context.stopService(intent);
                        WorkerAlertaServicePooling.stopRequested = false;

                    } else if (WorkerAlertaServicePooling.restartRequested) {
                        AlertaServicePolling.startPolling(context);
                    }
                    // Cleared after a stop as well as after a restart. For example, with stop=true
                    // and restart=true, the service is stopped and both flags end false.
                    WorkerAlertaServicePooling.restartRequested = false;
                } else if (WorkerAlertaServicePooling.stopRequested) {
                    // A stop asked for while the service is not running is done: nothing starts.
                    WorkerAlertaServicePooling.stopRequested = false;
                } else {
                    // The service is started here, but restartRequested keeps its value until a
                    // run finds the service running.
                    AlertaServicePolling.startPolling(context);
                }
            } else {
                // Returns Failure after cancelling, rather than Success as at the end.
                WorkerAlertaServicePooling.cancelSchedule(context);
                return new Result.Failure();
            }
            android.util.Log.d("EZE", "WorkerAlertaServicePooling doWork() FIN");
        } catch (Exception ex) {
            // Any exception is logged and recorded, yet the run still returns Success below, so
            // WorkManager never retries it.
            android.util.Log.e("EZE", "WorkerAlertaServicePooling Exception " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return new Result.Success();
    }
}
