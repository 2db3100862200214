/*
 * Runs background device synchronisation with a remote service through WorkManager. The static
 * enqueue helpers build network-constrained one-time or periodic requests, and their input Data
 * carries an "accion" key. doWork() checks connectivity, dispatches on that key to syncDevice,
 * removeDevice or updateDeviceToken, and turns their outcome into Success or Retry. syncDevice
 * gathers device, notification-channel, permission and plugin state into a parameter map and posts
 * it to the app URL plus "/servicioAPPAndroid". On a positive OK it applies the returned "datos"
 * to settings, geofences and update notifications. The periodic interval comes from the
 * FRECUENCIA_WORK_SINCRONIZADOR setting, which syncDevice overwrites from the server, so a changed
 * value is only read when schedulePeriodicSync next builds a request.
 */
package com.gardaren.alerthor;

import app.store.AppSettings;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.NetworkRequestCompat;
import helpers.NotificationManagerHelper;

import app.alerts.HttpJsonUtils;
import app.alerts.AppUtils;


import app.permissions.PermissionHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.collections.EmptySet;
import kotlin.collections.CollectionsKt;

import geofence.GeofenceEventParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.collection.ArrayMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkRequest;

import androidx.work.WorkManager;

import androidx.core.app.NotificationCompat;

/**
 * Each doWork() run handles exactly one action taken from its input data. The public static
 * methods build and enqueue those requests, and the network helpers they dispatch to can also be
 * called directly.
 */
public class WorkerSincronizador extends Worker {
    public WorkerSincronizador(Context appContext, WorkerParameters params) {
        super(appContext, params);
        Log.d("DEV", "WorkerSincronizador created");
    }

    @Override
    public final void onStopped() {
        Log.d("DEV", "WorkerSincronizador onStopped");
    }

    /**
     * Returns Retry when no active network is connected or when the chosen action reports failure,
     * and Success otherwise. An accion that matches none of the three names does nothing and
     * succeeds. An exception inside the outer try is only logged and leaves OK as it was, so the
     * result then follows whatever value OK held when it was thrown.
     */
    @Override
    public final Result doWork() {
        WorkerParameters params = this.mWorkerParams;
        Context context = this.mAppContext;
        Log.d("DEV", "WorkerSincronizador doWork INICIO");
        boolean OK = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateTime = sdf.format(new Date());
            Log.d("DEV", "WorkerSincronizador doWork "+currentDateTime+" WorkerSincronizador");

            Data inputData = params.mInputData;
            String accion = inputData.getString("accion");
            String donde = inputData.getString("donde");
            Log.d("DEV", "action:"+accion+" donde:"+donde);

            // Checked here as well as through the request constraints. getActiveNetworkInfo
            // returns null when no network is active, which counts as offline, and an exception
            // from the lookup also leaves hayConexion false.
            boolean hayConexion = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                hayConexion = ni != null && ni.isConnected();
            } catch (Exception ex) {
                Log.e("DEV","Connectivity exception", ex);
            }
            // Retry hands the run back to WorkManager, which reschedules it under the exponential
            // backoff set when the request was built, starting at one minute.
            if (!hayConexion) {
                Log.d("DEV","WorkerSincronizador Sin conexion. Reschedule.");
                return new Result.Retry();
            }

            AppSettings appSettings = AppSettings.create(context);

            // strResult only labels the action for the error log and the developer notification,
            // and it stays empty for an unknown accion.
            String strResult = "";
            if ("ACCION_SINCRONIZAR_DISPOSITIVO".equals(accion)) {
                strResult = "SINCRONIZAR";
                // With no stored user id the periodic chain named "WorkerSincronizador" is
                // cancelled, and Success is returned so this run is not retried. One-time requests
                // from enqueueSyncAction are queued without a unique name, so cancelUniqueWork
                // does not reach them.
                if ("".equals(appSettings.getUserId())) {
                    Log.d("DEV", "WorkerSincronizador CancelScheduleWork");
                    WorkManager.getInstance(context).cancelUniqueWork("WorkerSincronizador");
                    return new Result.Success();
                }
                // syncDevice returns 0 on any failure and the server's OK value otherwise. For
                // example, OK 3 calls processCommand with 3, while OK 0 or a failed request marks
                // the run for Retry. Its -9 result for an empty user id is already handled by the
                // check above.
                int resultado = syncDevice(context);
                if (resultado!=0) {
                    AppUtils.processCommand(context, resultado);
                } else {
                    OK=false;
                    Log.e("DEV", "WorkerSincronizador sincronizarDispositivo error:"+strResult);
                }

                // The push token is refreshed only after a successful sync, and only when the
                // stored token is empty.
                if (OK && appSettings.getPushToken().isEmpty()) {
                    Log.d("DEV", "Token Actual No Válido. Hay que renovarlo.");
                    AppUtils.refreshPushToken(context);
                }
            } else
            if ("ACCION_ELIMINAR_DISPOSITIVO".equals(accion)) {
                strResult = "ELIMINAR";
                // The user id comes from the input data that enqueueSyncAction filled at enqueue
                // time, not from current settings, so the removal sends the id that was stored
                // when the request was queued.
                String idUsuario = inputData.getString("idUsuario");
                OK = removeDevice(context, idUsuario);
            } else
            if ("ACCION_ACTUALIZAR_TOKEN".equals(accion)) {
                strResult = "TOKEN";
                OK = updateDeviceToken(context);
                // FCM auto-init is switched on only after the server accepted the token update,
                // and only if it is currently disabled.
                if (OK) {
                    FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                    boolean isAutoInitEnabled = firebaseMessaging.autoInit.isEnabled();
                    if(!isAutoInitEnabled) AppUtils.setFcmAutoInitEnabled(true);
                }
            }

            // In developer mode each completed run posts a notification naming the action label
            // and the caller's "donde" value; for an unknown action the label is empty.
            if (appSettings.isDeveloperMode())
                AppUtils.showDeveloperNotification(context, "WorkerSincronizador", strResult+" en: "+donde, "", "");

            Log.d("DEV", "WorkerSincronizador doWork() FIN");
        } catch (Exception ex) {
            Log.e("DEV", "WorkerSincronizador Exception "+ex.getMessage());
        }
        // Reached after a normal finish or a caught exception; only OK decides between Success and
        // Retry here.
        if (OK)
            return new Result.Success();
        else
            return new Result.Retry();

    }

    /**
     * Queues a one-time request with plain enqueue(), so each call adds a separate request instead
     * of replacing a pending one. The input holds the action, the caller's label in "donde" and
     * the user id read at this moment, which removeDevice later sends.
     */
    public static void enqueueSyncAction(Context context, String accion, String donde) {
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        // Both branches yield an empty set, so these constraints never carry content URI triggers.
        Set contentUriTriggers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CollectionsKt.toSet(triggers) : EmptySet.INSTANCE;
        Constraints constraints = new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L, contentUriTriggers);

        LinkedHashMap map = new LinkedHashMap<>();
        map.put("accion", accion);
        map.put("donde", donde);
        map.put("idUsuario", AppSettings.create(context).getUserId());
        Data inputData = new Data(map);
        // Checks the built Data against WorkManager's size limit and throws if the map is too
        // large, before any request exists.
        Data.validateData(inputData);

        // Every request from this class carries the tag "WorkerSincronizador", the same string
        // used as the unique name of the periodic work.
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSincronizador.class);
        ((LinkedHashSet) builder.tags).add("WorkerSincronizador");
        ((WorkSpec) builder.workSpec).constraints = constraints;
        ((WorkSpec) builder.workSpec).input = inputData;
        // retry after one minute
        OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) builder.setBackoffCriteria(WorkRequest.Builder.EXPONENTIAL, 1L, TimeUnit.MINUTES)).build();

        WorkManager.getInstance(context).enqueue(request);
    }

    /**
     * Builds the periodic sync request with the interval in hours taken from settings. The input
     * has no idUsuario, because the sync action reads the user id from settings inside doWork()
     * and syncDevice.
     */
    public static void schedulePeriodicSync(Context context, String donde) {
        Log.d("DEV", "WorkerSincronizador ScheduleWork");
        AppSettings appSettings = AppSettings.create(context);
        long frecuencia = ((SharedPreferences) appSettings.store).getInt("FRECUENCIA_WORK_SINCRONIZADOR", 24);
        // Values outside 1 to 24 fall back to 24. For example, a stored 48 or 0 becomes 24, while
        // a stored 6 schedules the work every 6 hours.
        if (frecuencia < 1 || frecuencia > 24) {
            frecuencia = 24;
        }
        Log.d("DEV", "WorkerSincronizador ScheduleWork frecuencia "+frecuencia);
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        Set contentUriTriggers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CollectionsKt.toSet(triggers) : EmptySet.INSTANCE;
        Constraints constraints = new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L, contentUriTriggers);

        LinkedHashMap map = new LinkedHashMap<>();
        map.put("accion", "ACCION_SINCRONIZAR_DISPOSITIVO");
        map.put("donde", donde);
        Data inputData = new Data(map);
        Data.validateData(inputData);

        // The interval is passed in hours, so the clamp above keeps it between one hour and one
        // day.
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(WorkerSincronizador.class, frecuencia, TimeUnit.HOURS);
        ((LinkedHashSet) builder.tags).add("WorkerSincronizador");
        ((WorkSpec) builder.workSpec).input = inputData;
        ((WorkSpec) builder.workSpec).constraints = constraints;
        // retry after one minute
        PeriodicWorkRequest workRequest = (PeriodicWorkRequest) ((PeriodicWorkRequest.Builder) builder.setBackoffCriteria(WorkRequest.Builder.EXPONENTIAL, 1L, TimeUnit.MINUTES)).build();

        // Unique periodic work under the same name that doWork() cancels when no user id is stored.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("WorkerSincronizador", workRequest);
    }

    /**
     * Returns true only when the server answers with OK >= 1. A null response, OK below 1, a
     * missing field or any exception gives false, and doWork() then retries.
     */
    public static boolean updateDeviceToken(Context context) {
        Log.d("DEV", "actualizarTokenDispositivo()");
        AppSettings appSettings = AppSettings.create(context);

        ArrayMap hmParametros = new ArrayMap();
        hmParametros.put("accion", "actualizarTokenAPP");
        hmParametros.put("idUsuario", appSettings.getUserId());
        // Falls back to an empty string until syncDevice has stored a device id returned by the
        // server.
        String idDispositivo = ((SharedPreferences) appSettings.store).getString("PROPERTY_ID_DISPOSITIVO", "");
        hmParametros.put("idDispositivo", idDispositivo);
        // ANDROID_ID is sent as the device code alongside the server-assigned device id.
        String codDispositivo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        hmParametros.put("codDispositivo", codDispositivo);
        String tokenActual = appSettings.getPushToken();
        hmParametros.put("tokenPush", tokenActual);

        JSONObject jObj;
        try {
            String urlParametros = appSettings.getAppUrl()+"/servicioAPPAndroid";
            jObj = HttpJsonUtils.postHttpJSONObject(urlParametros, hmParametros);
            if (jObj == null) return false;
            // getInt and getString throw JSONException when "OK" or "mensaje" is missing, which
            // the first catch turns into false.
            int resultado = jObj.getInt("OK");
            String mensaje = jObj.getString("mensaje");
            Log.d("DEV", "WorkerSincronizador actualizarTokenDispositivo OK:"+resultado+" mensaje: "+mensaje);
            if (resultado < 1) return false;
            // A positive OK is passed to processCommand, the same call doWork() makes after a
            // successful sync.
            AppUtils.processCommand(context, resultado);
        } catch (JSONException ex) {
            Log.e("DEV", "WorkerServicios actualizarTokenDispositivo JSONException "+ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        } catch (Exception ex) {
            Log.e("DEV", "WorkerServicios actualizarTokenDispositivo Exception "+ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        Log.d("DEV", "WorkerServicios actualizarTokenDispositivo() FIN");

        return true;
    } //actualizarTokenDispositivo

    /**
     * Any "OK" value counts as success once "OK" and "mensaje" parse. Only a null response or an
     * exception returns false, which doWork() turns into a retry.
     */
    public static boolean removeDevice(Context context, String idUsuario) {
        Log.d("DEV", "eliminarDispositivo()");
        AppSettings appSettings = AppSettings.create(context);

        ArrayMap hmParametros = new ArrayMap();
        hmParametros.put("accion", "eliminarDispositivoAPP");
        // Uses the id passed in rather than the one in settings, so the request carries the id
        // captured when the work was queued.
        hmParametros.put("idUsuario", idUsuario);
        String idDispositivo = ((SharedPreferences) appSettings.store).getString("PROPERTY_ID_DISPOSITIVO", "");
        hmParametros.put("idDispositivo", idDispositivo);
        String codDispositivo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        hmParametros.put("codDispositivo", codDispositivo);

        JSONObject jObj;
        try {
            String urlParametros = appSettings.getAppUrl()+"/servicioAPPAndroid";
            jObj = HttpJsonUtils.postHttpJSONObject(urlParametros, hmParametros);
            if (jObj == null) return false;
            // The parsed OK value is only logged and never compared, so any numeric answer counts
            // as a successful removal.
            int resultado = jObj.getInt("OK");
            String mensaje = jObj.getString("mensaje");
            Log.d("DEV", "WorkerSincronizador eliminarDispositivo OK:"+resultado+" mensaje: "+mensaje);
        } catch (JSONException ex) {
            Log.e("DEV", "WorkerServicios eliminarDispositivo JSONException "+ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        } catch (Exception ex) {
            Log.e("DEV", "WorkerServicios eliminarDispositivo Exception "+ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        Log.d("DEV", "WorkerServicios eliminarDispositivo() FIN");

        return true;
    } //eliminarDispositivo

    /**
     * Rebuilds the registered geofences from a server array. It returns early, without clearing
     * anything, when the array is empty, location permission is missing or no location provider is
     * enabled, so earlier geofences stay in place in those cases.
     */
    public static void initGeofencing(Context context, JSONArray geofences) {
        Log.d("DEV", "inicializarGeofencing...");
        try {
            if (geofences.length() < 1) {
                Log.d("DEV", "WorkerServicios inicializarGeofencing() No Iniciado. - geofences:" + geofences.length());
                return;
            }

            if (!AppUtils.hasLocationPermission(context)) {
                Log.d("DEV", "WorkerServicios inicializarGeofencing() Usuario no concedio permiso Geoloc");
                return;
            }

            if (!AppUtils.isLocationProviderEnabled(context)) {
                Log.d("DEV", "WorkerServicios inicializarGeofencing() Usuario no tiene activado provider Geoloc");
                return;
            }

            GeofenceEventParser parser = GeofenceEventParser.getInstance(context);
            // The parser is cleared before adding, so the registered set is rebuilt only from this
            // array. If every entry fails to parse, register() runs with nothing added.
            parser.clearAll();
            for (int i = 0; i < geofences.length(); i++) {
                try {
                    JSONObject geofence = geofences.getJSONObject(i);
                    String tipo = geofence.getString("TIPO");
                    String ID = geofence.getString("ID");
                    String CENTRAL = geofence.getString("ID_CENTRAL");
                    String nombrePOI = geofence.getString("NOMBRE");
                    String latitud = geofence.getString("LATITUD");
                    String longitud = geofence.getString("LONGITUD");
                    // RADIO is optional: a missing or non-numeric value logs the exception and
                    // keeps the 50 metre default.
                    long radioEnMetros = 50;
                    try {
                        radioEnMetros = geofence.getLong("RADIO");
                    } catch (JSONException ex) {
                        Log.e("DEV", "WorkerServicios JSONException radioEnMetros:", ex);
                    }
                    parser.addGeofence(tipo, CENTRAL, ID, nombrePOI, latitud, longitud, radioEnMetros);
                } catch (JSONException ex) {
                    Log.e("DEV", "WorkerServicios JSONException armando Geofence:", ex);
                }
            }
            // Registration happens once, after all valid entries have been added.
            parser.register();

        } catch (Exception ex) {
            Log.e("DEV", "WorkerServicios inicializarGeofencing:", ex);
        }
    }

    /**
     * Removes all geofences held by the parser. syncDevice calls it when the server sends an empty
     * geofence list.
     */
    public static void clearGeofencing(Context context) {
        Log.d("DEV", "limpiarGeofencing...");
        try {
            GeofenceEventParser parser = GeofenceEventParser.getInstance(context);
            parser.clearAll();
        } catch (Exception ex) {
            Log.e("DEV", "WorkerServicios limpiarGeofencing:", ex);
        }
    }

    /**
     * Returns -9 when no user id is stored, 0 when the request or its top-level parsing fails, and
     * otherwise the server's OK value. It applies the response's "datos" only when that value is
     * at least 1. Exceptions thrown before the request is sent, such as during channel lookups,
     * are not caught here and reach the caller.
     */
    public static int syncDevice(Context context) {
        int status = 0;
        Log.d("DEV", "sincronizarDispositivo()");
        // The app version check runs before the user id test, so it also runs on the -9 path.
        AppUtils.checkAppVersionChange(context);
        AppSettings appSettings = AppSettings.create(context);
        String idUsuario = appSettings.getUserId();
        if (idUsuario.isEmpty()) return -9;

        ArrayMap hmParametros = new ArrayMap();
        hmParametros.put("accion", "sincronizarDispositivoAndroid");
        hmParametros.put("idUsuario", idUsuario);
        String idDispositivo = ((SharedPreferences) appSettings.store).getString("PROPERTY_ID_DISPOSITIVO", "");
        hmParametros.put("idDispositivo", idDispositivo);
        String codDispositivo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        hmParametros.put("codDispositivo", codDispositivo);
        String tokenActual = appSettings.getPushToken();
        hmParametros.put("tokenPush", tokenActual);
        // Read straight from the PROPERTY_TOKEN_PUSH preference and sent as an int, while
        // tokenPush above comes from getPushToken().
        int tieneToken = !((SharedPreferences) appSettings.store).getString("PROPERTY_TOKEN_PUSH", "").isEmpty() ? 1 : 0;
        hmParametros.put("tieneToken", tieneToken);
        // Sends whatever error text is stored under PROPERTY_ERROR_GUARDADO, or an empty string
        // when none is saved.
        String errorGuardado = ((SharedPreferences) appSettings.store).getString("PROPERTY_ERROR_GUARDADO", "");
        hmParametros.put("errorGuardado", errorGuardado);
        hmParametros.put("idioma", AppUtils.getDeviceLanguage(context));
        String versionAPP = AppUtils.getAppVersionName(context);
        hmParametros.put("versionAPP", versionAPP);
        hmParametros.put("versionAPPCode", AppUtils.getAppVersionCode(context));
        String equipo = android.os.Build.MODEL;
        hmParametros.put("nombreDispositivo", equipo);
        hmParametros.put("marca", Build.MANUFACTURER);
        hmParametros.put("modelo", Build.MODEL);
        hmParametros.put("so", "Android");
        hmParametros.put("tipo", "1");
        hmParametros.put("version", Build.VERSION.RELEASE);
        int sdkInt = Build.VERSION.SDK_INT;
        hmParametros.put("sdk", String.valueOf(sdkInt));
        boolean geoFencing = ((SharedPreferences) appSettings.store).getBoolean("Conf_GeoFencing", true);
        hmParametros.put("geoFencing", geoFencing ? "1" : "0");
        boolean geoAutomatico = ((SharedPreferences) appSettings.store).getBoolean("Conf_GeoAutomatico", true);
        hmParametros.put("geoAutomatico", geoAutomatico ? "1" : "0");
        boolean geoPermiso = AppUtils.hasLocationPermission(context);
        hmParametros.put("geoAceptado", geoPermiso ? "1" : "0");
        boolean isLocProvider = AppUtils.isLocationProviderEnabled(context);
        hmParametros.put("geoGps", isLocProvider ? "1" : "0");

        boolean notificationsEnabled = AppUtils.areNotificationsEnabled(context);
        hmParametros.put("notifAct", notificationsEnabled ? "1" : "0");
        boolean isDnDActive = AppUtils.isDoNotDisturbActive(context);
        hmParametros.put("noMolestar", isDnDActive ? "1" : "0");
        boolean isDnDGranted = AppUtils.isDndPolicyGranted(context);
        hmParametros.put("dndPolicy", isDnDGranted ? "1" : "0");

        // Without notification channels (before Android O) every channel check reports "1"
        String importanciaCanalA = "1";
        // Only IMPORTANCE_HIGH reports "1". Any lower importance, including a channel the user has
        // turned down, reports "0".
        if (sdkInt >= Build.VERSION_CODES.O){
            NotificationManager mNotifyMgr = (NotificationManager) NotificationManagerHelper.getNotificationManager(context);
            NotificationChannel channel = mNotifyMgr.getNotificationChannel("CHANNEL_ID_ALERTAS_M1");
            int importance = channel.getImportance();
            importanciaCanalA = importance == NotificationManager.IMPORTANCE_HIGH ? "1" : "0";
        }
        hmParametros.put("notifImportanciaA", importanciaCanalA);
        String importanciaCanalB = "1";
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationManager mNotifyMgr = (NotificationManager) NotificationManagerHelper.getNotificationManager(context);
            NotificationChannel channel = mNotifyMgr.getNotificationChannel("CHANNEL_ID_ALERTAS_M2");
            int importance = channel.getImportance();
            importanciaCanalB = importance == NotificationManager.IMPORTANCE_HIGH ? "1" : "0";
        }
        hmParametros.put("notifImportanciaB", importanciaCanalB);
        boolean notifFullScreenIntent = AppUtils.canUseFullScreenIntent(context);
        hmParametros.put("notifFullScreenIntent", notifFullScreenIntent ? "1" : "0");
        // A channel whose sound is null, meaning a silent channel, reports "0". Any set sound
        // reports "1".
        String importanciaSonidoA = "1";
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationManager mNotifyMgr = (NotificationManager) NotificationManagerHelper.getNotificationManager(context);
            NotificationChannel channel = mNotifyMgr.getNotificationChannel("CHANNEL_ID_ALERTAS_M1");
            importanciaSonidoA = channel.getSound() == null ? "0" : "1";
        }
        hmParametros.put("notifSonidoA", importanciaSonidoA);
        String importanciaSonidoB = "1";
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationManager mNotifyMgr = (NotificationManager) NotificationManagerHelper.getNotificationManager(context);
            NotificationChannel channel = mNotifyMgr.getNotificationChannel("CHANNEL_ID_ALERTAS_M2");
            importanciaSonidoB = channel.getSound() == null ? "0" : "1";
        }
        hmParametros.put("notifSonidoB", importanciaSonidoB);

        // Lock-screen visibility is collapsed to two values. VISIBILITY_PUBLIC (1) maps to 1, and
        // VISIBILITY_PRIVATE (0), VISIBILITY_SECRET (-1) or no override map to 0.
        int lockScreenVisibilityA = 1;
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationManager mNotifyMgr = (NotificationManager) NotificationManagerHelper.getNotificationManager(context);
            NotificationChannel channel = mNotifyMgr.getNotificationChannel("CHANNEL_ID_ALERTAS_M1");
            lockScreenVisibilityA = channel.getLockscreenVisibility();
            lockScreenVisibilityA = lockScreenVisibilityA <= 0 ? 0 : 1;
        }
        hmParametros.put("notifLockScreenVisibilityA", lockScreenVisibilityA);
        int lockScreenVisibilityB = 1;
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationManager mNotifyMgr = (NotificationManager) NotificationManagerHelper.getNotificationManager(context);
            NotificationChannel channel = mNotifyMgr.getNotificationChannel("CHANNEL_ID_ALERTAS_M2");
            lockScreenVisibilityB = channel.getLockscreenVisibility();
            lockScreenVisibilityB = lockScreenVisibilityB <= 0 ? 0 : 1;
        }
        hmParametros.put("notifLockScreenVisibilityB", lockScreenVisibilityB);

        boolean tieneAutoStart = AppUtils.hasAutoStartSettings();
        hmParametros.put("autoStartTiene", tieneAutoStart ? "1" : "0");
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        boolean isAutoInitEnabled = firebaseMessaging.autoInit.isEnabled();
        hmParametros.put("fcmAutoInit", isAutoInitEnabled ? "1" : "0");

        // PROPERTY_AUTOINIT is read with a default of false, so a device that never stored it
        // reports "0".
        boolean autoStartOK = ((SharedPreferences) appSettings.store).getBoolean("PROPERTY_AUTOINIT", false); //DEFAULT OFF
        hmParametros.put("autoStartOK", autoStartOK ? "1" : "0");

        // POST_NOTIFICATIONS exists only from API 33, so older devices always report the
        // permission as granted.
        boolean hasPostNotificationsPermission = true;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionHelper.checkPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                Log.d("DEV", "AppUtils TienePermisoPostNotification(): No Tiene Permiso POST_NOTIFICATIONS");
                hasPostNotificationsPermission = false;
            }
        }
        hmParametros.put("notifPostNotifications", hasPostNotificationsPermission ? "1" : "0");

        hmParametros.put("confAlertaModo", appSettings.getAlertMode());

        // AlerthorSMS Plugin
        final String APP_SMS = "com.gardaren.alerthor.sms";
        // The SMS plugin counts as installed when getPackageInfo finds its package.
        // NameNotFoundException sets smsPlugin to "0" and skips the permission check and the
        // plugin version comparison later on.
        PackageManager pm = context.getPackageManager();
        boolean app_smsfound = true;
        try {
            PackageInfo pi = pm.getPackageInfo(APP_SMS, 0);
            Log.d("DEV", "APP Plugin SMS version name: "+pi.versionName);
            Log.d("DEV", "APP Plugin SMS version code: "+pi.versionCode);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w("DEV", "APP Plugin SMS "+APP_SMS+" is not found");
            app_smsfound = false;
        }
        hmParametros.put("smsPlugin", app_smsfound ? "1" : "0");
        String versionAlerthorSMS = AppUtils.getPackageVersion(context, APP_SMS);
        hmParametros.put("versionAlerthorPluginSMS", versionAlerthorSMS);
        if (app_smsfound) {
            boolean TienePermisos = true;
            try {
                PackageInfo appInfo = context.getPackageManager().getPackageInfo(APP_SMS, PackageManager.GET_PERMISSIONS);
                // Compares the number of permissions the plugin declares with the number it
                // requests; more declared than requested is treated as missing permissions. A null
                // requestedPermissions array throws here and lands in the generic catch, which
                // also marks permissions as missing.
                if (appInfo.permissions != null && appInfo.permissions.length > appInfo.requestedPermissions.length) {
                    Log.e("DEV", "APP "+APP_SMS+" Tiene Permisos no Preguntados.");
                    TienePermisos = false;
                }
                else {
                    int index = 0;
                    for (int flag : appInfo.requestedPermissionsFlags) {
                        // A flag without the REQUESTED_PERMISSION_GRANTED bit (2) counts as not
                        // granted. index keeps in step with requestedPermissions for the log
                        // line.
                        if ((flag & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                            Log.e("DEV", "APP "+APP_SMS+" Tiene Permisos Preguntados No Concedidos: "+appInfo.requestedPermissions[index]+" VALOR: "+flag);
                            TienePermisos = false;
                        }
                        index++;
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.w("DEV", "AppUtils getPermisosAppInstalada NameNotFoundException" + APP_SMS + " is not found", ex);
                TienePermisos = false;
            } catch (Exception ex) {
                Log.w("DEV", "AppUtils getPermisosAppInstalada Exception" + APP_SMS + " is not found", ex);
                TienePermisos = false;
            }
            if (!TienePermisos) {
                Log.d("DEV","MostrarNotificacionPluginSMSSinPermisos()");
                // The temporary id serves as the PendingIntent request code. The intent opens the
                // plugin's launcher activity so the user can grant its permissions there, and
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
                int notificationId = AppUtils.generateTemporaryId();
                // int requestCode, Intent intent, int flags
                Intent intentPLUGIN = context.getPackageManager().getLaunchIntentForPackage(APP_SMS);
                PendingIntent pendingIntentPLUGIN = PendingIntent.getActivity(context, notificationId, intentPLUGIN, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                String nombre = "Faltan permisos en Plugin SMS";
                String mensaje = "El Plugin SMS de Alerthor No tiene los permisos necesarios para funcionar en caso de necesitarlo.";
                String bigText = "Ingrese a la APP Plugin y conceda los permisos necesarios para su funcionamiento";
                // A two-entry pattern of zero delays is passed as the vibration pattern for this
                // notification.
                long[] pattern = new long[]{0L, 0L};
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(bigText);
                style.mBigContentTitle = NotificationCompat.Builder.limitCharSequenceLength(nombre);
                style.mSummaryText = NotificationCompat.Builder.limitCharSequenceLength(mensaje);
                AppUtils.showNotification(context, "ALERTHOR_NOTIFICACIONES_6", nombre, mensaje, bigText, null, pendingIntentPLUGIN, null, pattern, null, style, null, null);
            }
        }

        // Play Services and WebView versions are sent as returned by AppUtils, with no check here
        // on whether either is installed.
        String versionPlayServices = AppUtils.getPackageVersion(context, "com.google.android.gms");
        hmParametros.put("versionPlayServices", versionPlayServices);
        String versionWebView = AppUtils.getWebViewVersion(context);
        hmParametros.put("versionWebView", versionWebView);

        JSONObject jObj;
        try {
            String urlParametros = appSettings.getAppUrl()+"/servicioAPPAndroid";
            jObj = HttpJsonUtils.postHttpJSONObject(urlParametros, hmParametros);
            // A null response returns 0, which doWork() treats as a failure to retry.
            if (jObj == null) return 0;

            // A missing "OK" or "mensaje" throws JSONException into the outer catch, which returns
            // 0 so doWork() retries.
            status = jObj.getInt("OK");
            String mensaje = jObj.getString("mensaje");
            Log.d("DEV", "WorkerSincronizador OK:"+status+" mensaje: "+mensaje);
            // Only a status of 1 or more applies the "datos" block. A status of 0 or below is
            // returned unchanged and nothing is written to settings.
            if (status >= 1) {
                Log.d("DEV", "WorkerSincronizador Actualizó Dispositivo");
                try {
                    JSONObject datos = jObj.getJSONObject("datos");
                    double dblNuevaVersion = datos.getDouble("versionAndroid");
                    String avisar = datos.getString("actualizacionAvisarAndroid");
                    // The installed version name must parse as a number. For example, "3.2"
                    // against a server 3.5 with avisar "1" shows the update notification. A name
                    // such as "3.2.1" throws NumberFormatException, and the rest of the block is
                    // skipped.
                    double dblVersionActual = Double.parseDouble(AppUtils.getAppVersionName(context));
                    if (dblVersionActual < dblNuevaVersion && "1".equals(avisar)) {
                        AppUtils.showAppUpdateNotification(context);
                    }
                    String nuevoIdDispositivo = datos.getString("idDispositivo");
                    // An empty id from the server keeps the stored one; any other value replaces
                    // it for later requests.
                    if (!nuevoIdDispositivo.isEmpty()) {
                        appSettings.editor().putString("PROPERTY_ID_DISPOSITIVO", nuevoIdDispositivo);
                    }
                    // The new sync frequency is only stored here; schedulePeriodicSync reads it,
                    // clamped to 1..24 hours, the next time it builds a request.
                    int iFrecuenciaSync = datos.getInt("frecuenciaSincDisp");
                    int iActual = ((SharedPreferences) appSettings.store).getInt("FRECUENCIA_WORK_SINCRONIZADOR", 24);
                    if (iActual != iFrecuenciaSync)
                        appSettings.editor().putInt("FRECUENCIA_WORK_SINCRONIZADOR", iFrecuenciaSync);

                    // The stored polling frequency defaults to 60 when absent, and it is rewritten
                    // only when the server value differs.
                    int pollingAlerta = datos.getInt("frecuenciaPollingAlerta");
                    iActual = ((SharedPreferences) appSettings.store).getInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 60);
                    if (iActual != pollingAlerta)
                        appSettings.editor().putInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", pollingAlerta);

                    int tieneGeo = datos.getInt("tieneGeo");
                    if (tieneGeo == 1) {
                        appSettings.editor().putBoolean("PROPERTY_CENTRALES_CON_GEO", true);
                        // The server value is multiplied by 1000 before storing, so 30 is saved as
                        // 30000.
                        long frecuenciaGeo = datos.getLong("frecuenciaGeo");
                        appSettings.editor().putLong("FRECUENCIA_TRANSMISION_GEO", frecuenciaGeo*1000);
                    } else {
                        appSettings.editor().putBoolean("PROPERTY_CENTRALES_CON_GEO", false);
                    }

                    // This block writes the same PROPERTY_CENTRALES_CON_GEO key as the tieneGeo
                    // branch just above.
                    int tipoPackMax = datos.getInt("tipoPackMax");
                    if (tipoPackMax > 0) {
                        appSettings.editor().putBoolean("PROPERTY_CENTRALES_CON_GEO", true);
                    } else {
                        appSettings.editor().putBoolean("PROPERTY_CENTRALES_CON_GEO", false);
                    }

                    // getJSONArray throws when "geofences" is missing, which skips the geofence
                    // and plugin steps. The settings already written in this block are still
                    // committed in the finally.
                    JSONArray geofences = datos.getJSONArray("geofences");
                    if (geofences.length() > 0) {
                        initGeofencing(context, geofences);
                    } else {
                        Log.d("DEV", "geofences vacio o no activado");
                        clearGeofencing(context);
                    }

                    // PluginSMS
                    if (app_smsfound) {
                        // A missing versionPluginSMS reads as 0, so a positive installed version
                        // never triggers the update notice.
                        double dblVersionPlugin = datos.optDouble("versionPluginSMS", 0);
                        // versionAlerthorSMS is split on "|" and the installed version is the
                        // second part. An empty or missing second part skips the comparison.
                        String[] vPartes = versionAlerthorSMS.split("\\|");
                        String versionInstalada = vPartes.length > 1 ? vPartes[1] : "";
                        // For example, an installed part of "1.4" against a server value of 1.6
                        // shows the plugin update notification. A non-numeric part throws
                        // NumberFormatException into the catch below.
                        if (!"".equals(versionInstalada) && Double.parseDouble(versionInstalada) < dblVersionPlugin)
                            AppUtils.showSmsPluginUpdateNotification(context);
                    }
                } catch (JSONException ex) {
                    Log.e("DEV", "WorkerSincronizador sincronizarDispositivo JSONException:", ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                } catch (NumberFormatException ex) {
                    Log.e("DEV", "WorkerSincronizador sincronizarDispositivo NumberFormatException:", ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                } finally {
                    // The commit runs whether the block finished or stopped on a parse error, so
                    // the values written before the error are kept.
                    appSettings.commitChanges();
                }
            }

        } catch (JSONException ex) {
            Log.e("DEV", "WorkerServicios sincronizarDispositivo JSONException "+ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return 0;
        } catch (Exception ex) {
            Log.e("DEV", "WorkerServicios sincronizarDispositivo Exception "+ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return 0;
        }
        Log.d("DEV", "WorkerServicios sincronizarDispositivo() FIN");

        // Returns the server's OK value, even when parsing "datos" failed part way through.
        return status;
    } //sincronizarDispositivo

}
