/*
 * Runs the sync, services and retransmission workers, the geofence registration and HttpJsonUtils
 * against the inherited test server. A local com.sun HttpServer serves fixed answers that the main
 * server does not give. Workers run either through WorkManager.enqueue, whose effects the tests
 * assert right after the call, or by building the Worker reflectively and calling doWork to read
 * its Result. Every test starts with the geofence singleton cleared, ANDROID_ID set to "dev1", the
 * notification channels created and user "7" logged in.
 */
package com.gardaren.alerthor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alerts.AppUtils;
import app.alerts.HttpJsonUtils;

import com.sun.net.httpserver.HttpServer;

import geofence.GeofenceEventParser;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import androidx.work.impl.model.WorkSpec;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkManager;

/** Geofences, the sync worker, the services and retransmission workers; HttpJsonUtils. */
public class WorkersTest extends AppTestBase {
    /**
     * Replaced on each fakeServer call and stopped after each test.
     */
    private HttpServer fake;
    /**
     * Written by the HttpServer's handler thread while the test thread reads it, so a
     * CopyOnWriteArrayList is used.
     */
    private final List<String> fakeGot = new CopyOnWriteArrayList<>();

    @Before public void setUp() {
        // Clearing the singleton makes getInstance build a fresh registered list, so geofences
        // from an earlier test do not carry over.
        GeofenceEventParser.instance = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        AppUtils.createNotificationChannels(app);
        login("7");
    }

    @After public void stopFake() {
        if (fake != null) fake.stop(0);
    }

    /** Points the app at a server that answers every request with this body. */
    private void fakeServer(String body) throws Exception {
        // The previous fake is stopped first, so only the newest body is served.
        stopFake();
        // Port 0 lets the OS pick a free port, which is then read back into PROPERTY_URL_APP so
        // the app's requests reach this server.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            // Each request body is recorded as UTF-8 text. The response length is the byte count
            // of the body, not its character count.
            fakeGot.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        fake.start();
        prefs().edit().putString("PROPERTY_URL_APP", "http://127.0.0.1:" + fake.getAddress().getPort()).commit();
    }

    /**
     * Builds a map from alternating key/value arguments; an odd count throws on the unpaired last
     * key.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Uses the worker's (Context, WorkerParameters) constructor and runs doWork on the calling
     * thread, with input data built from the key/value pairs.
     */
    private Result doWork(Class<? extends Worker> worker, String... input) throws Exception {
        return worker.getConstructor(android.content.Context.class, WorkerParameters.class)
                .newInstance(app, new WorkerParameters(new Data(map(input)))).doWork();
    }

    private void sync() {
        // Enqueues the device-sync action through the worker's own entry point.
        WorkerSincronizador.enqueueSyncAction(app, "ACCION_SINCRONIZAR_DISPOSITIVO", "test");
    }

    /**
     * The accion of each request the server received, in arrival order.
     */
    private List<String> sent() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : server.received) out.add(String.valueOf(p.get("accion")));
        return out;
    }

    /**
     * The title extra of every notification posted.
     */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) out.add(n.extras.getString(Notification.EXTRA_TITLE));
        return out;
    }

    /**
     * Installs a plugin package at version 1.5 that declares no permissions, for comparison with
     * the server's versionPluginSMS.
     */
    private void installSmsPlugin() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.gardaren.alerthor.sms";
        pi.versionName = "1.5";
        pi.permissions = new PermissionInfo[0];
        pi.requestedPermissions = new String[0];
        pi.requestedPermissionsFlags = new int[0];
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** The unique periodic sync the WorkManager stand-in keeps, or null. */
    private WorkSpec periodicSync() throws Exception {
        Field unique = WorkManager.class.getDeclaredField("uniqueWork");
        unique.setAccessible(true);
        Object work = ((Map<?, ?>) unique.get(WorkManager.getInstance(app))).get("WorkerSincronizador");
        if (work == null) return null;
        Field request = work.getClass().getDeclaredField("request");
        request.setAccessible(true);
        return ((androidx.work.WorkRequest) request.get(work)).workSpec;
    }

    /**
     * RADIO stays a string so a test can pass a non-numeric value such as "x".
     */
    private static JSONObject geofence(String id, String name, String radio) throws Exception {
        return new JSONObject().put("TIPO", "1").put("ID", id).put("ID_CENTRAL", "3").put("NOMBRE", name)
                .put("LATITUD", "-34.6").put("LONGITUD", "-58.4").put("RADIO", radio);
    }

    @Test public void syncAppliesServerDatosAndRefreshesToken() throws Exception {
        installSmsPlugin();
        // Server versions 2.0 for the app and for the SMS plugin are above the installed 1.0 and
        // 1.5, and frecuenciaGeo 45 is stored as 45000 ms.
        server.settings.put("versionAndroid", 2.0).put("actualizacionAvisarAndroid", "1").put("frecuenciaSincDisp", 6)
                .put("frecuenciaPollingAlerta", 30).put("tieneGeo", 1).put("frecuenciaGeo", 45).put("tipoPackMax", 0)
                .put("versionPluginSMS", 2.0);
        sync();
        // One sync sends the device sync and then a push-token update, in that order.
        assertEquals(List.of("sincronizarDispositivoAndroid", "actualizarTokenAPP"), sent());
        Map<String, Object> device = server.devices.get("dev1");
        assertEquals("7", device.get("idUsuario"));
        assertEquals(device.get("idDispositivo"), prefs().getString("PROPERTY_ID_DISPOSITIVO", ""));
        assertEquals(prefs().getString("PROPERTY_TOKEN_PUSH", ""), device.get("tokenPush"));
        assertFalse(prefs().getString("PROPERTY_TOKEN_PUSH", "").isEmpty());
        assertEquals(6, prefs().getInt("FRECUENCIA_WORK_SINCRONIZADOR", 0));
        assertEquals(30, prefs().getInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 0));
        assertEquals(45000L, prefs().getLong("FRECUENCIA_TRANSMISION_GEO", 0));
        assertFalse(prefs().getBoolean("PROPERTY_CENTRALES_CON_GEO", true));
        sync();
        // The titles are filtered and sorted, so the assertion does not depend on notification
        // order.
        assertEquals(List.of("Actualice Alerthor", "Actualice el Plugin SMS"), titles().stream().filter(t -> t.startsWith("Actualice")).sorted().toList());

        // With the server versions equal to those installed, a sync posts no notifications after
        // the earlier ones are cancelled.
        server.settings.put("versionAndroid", 1.0).put("tieneGeo", 0).put("tipoPackMax", 1).put("versionPluginSMS", 1.5);
        app.getSystemService(NotificationManager.class).cancelAll();
        sync();
        assertTrue(prefs().getBoolean("PROPERTY_CENTRALES_CON_GEO", false));
        assertEquals(List.of(), titles());

        WorkerSincronizador.enqueueSyncAction(app, "ACCION_ELIMINAR_DISPOSITIVO", "test");
        assertNull(server.devices.get("dev1"));
    }

    @Test public void syncWithPluginWithoutDeclaredPermissionsOrVersionName() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.gardaren.alerthor.sms";
        pi.versionName = "";
        // The plugin has no declared permissions array and an empty versionName but is granted
        // SEND_SMS. The sync still succeeds, and no missing-permission notification is posted.
        pi.requestedPermissions = new String[]{Manifest.permission.SEND_SMS};
        pi.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(pi);
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_SINCRONIZAR_DISPOSITIVO") instanceof Result.Success);
        assertFalse(titles().contains("Faltan permisos en Plugin SMS"));
    }

    @Test public void syncRetriesWithoutNetworkOrAnswerAndStopsWithoutUser() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the sync retries before sending any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_SINCRONIZAR_DISPOSITIVO") instanceof Result.Retry);
        assertTrue(server.received.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Scheduling also runs a sync at once. A stored frequency of 48 hours gives a 24-hour
        // period, while 6 gives 6 hours.
        prefs().edit().putInt("FRECUENCIA_WORK_SINCRONIZADOR", 48).commit();
        WorkerSincronizador.schedulePeriodicSync(app, "test");
        assertEquals(List.of("sincronizarDispositivoAndroid", "actualizarTokenAPP"), sent());
        assertEquals(24 * 3600_000L, periodicSync().intervalDuration);
        prefs().edit().putInt("FRECUENCIA_WORK_SINCRONIZADOR", 6).commit();
        WorkerSincronizador.schedulePeriodicSync(app, "test");
        assertEquals(6 * 3600_000L, periodicSync().intervalDuration);

        // With the server down, all three actions return Retry.
        server.stop();
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_SINCRONIZAR_DISPOSITIVO") instanceof Result.Retry);
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_ACTUALIZAR_TOKEN") instanceof Result.Retry);
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_ELIMINAR_DISPOSITIVO", "idUsuario", "7") instanceof Result.Retry);

        // Without a logged-in user, a sync removes the periodic work.
        prefs().edit().remove("PROPERTY_ID_USUARIO").commit();
        sync();
        assertNull(periodicSync());
    }

    @Test public void syncServerAnswers() throws Exception {
        // OK 0 makes sync and token update retry but lets device removal succeed. An empty object
        // also makes the sync retry.
        fakeServer("{\"OK\":0,\"mensaje\":\"no\"}");
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_SINCRONIZAR_DISPOSITIVO") instanceof Result.Retry);
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_ACTUALIZAR_TOKEN") instanceof Result.Retry);
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_ELIMINAR_DISPOSITIVO", "idUsuario", "7") instanceof Result.Success);
        fakeServer("{}");
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_SINCRONIZAR_DISPOSITIVO") instanceof Result.Retry);
        fakeServer("{\"OK\":1,\"mensaje\":\"si\",\"datos\":{\"versionAndroid\":0,\"actualizacionAvisarAndroid\":\"0\",\"idDispositivo\":\"55\"}}");
        assertTrue(doWork(WorkerSincronizador.class, "accion", "ACCION_SINCRONIZAR_DISPOSITIVO") instanceof Result.Success);
        assertEquals("55", prefs().getString("PROPERTY_ID_DISPOSITIVO", ""));
        // The read default is also 24, so this passes whether the missing frequency is stored as
        // 24 or not stored at all.
        assertEquals(24, prefs().getInt("FRECUENCIA_WORK_SINCRONIZADOR", 24));
        // OK -9 logs the user out and sends a removal request for user 7. fakeGot.get(1) is that
        // removal, because entry 0 is the sync request itself.
        fakeServer("{\"OK\":-9,\"mensaje\":\"Usuario no existe\"}");
        fakeGot.clear();
        sync();
        assertEquals("", prefs().getString("PROPERTY_ID_USUARIO", ""));
        JSONObject removal = new JSONObject(fakeGot.get(1));
        assertEquals("eliminarDispositivoAPP", removal.getString("accion"));
        assertEquals("7", removal.getString("idUsuario"));
    }

    @Test public void geofencesFromSyncReportPresence() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Entry 12 has radio "x" and entry 13 has only an ID. Entries 11 and 12 are registered, so
        // only 13 is dropped.
        server.geofences.put("7", new JSONArray().put(geofence("11", "Base-Norte", "100")).put(geofence("12", "Torre", "x"))
                .put(new JSONObject().put("ID", "13")));
        sync();
        List<PendingIntent> registered = GeofenceEventParser.getInstance(app).registered;
        assertEquals(2, registered.size());

        // An entry is reported as entradaSalida "1" to the server, with no notification while
        // Conf_GeoFencingNotify is off.
        registered.get(0).send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> p = server.presence.get("7/11");
        assertEquals(map("accion", "actualizarPresencia", "idUsuario", "7", "idCentral", "3", "idUsuarioGeofence", "7",
                "idGeofence", "11", "titulo", "Base-Norte", "entradaSalida", "1"), p);
        assertEquals(List.of(), titles());

        prefs().edit().putBoolean("Conf_GeoFencingNotify", true).commit();
        // With notification on, an exit is reported as "2" and posts a "SALIDA" notification.
        registered.get(1).send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", server.presence.get("7/12").get("entradaSalida"));
        assertEquals(List.of("SALIDA"), titles());

        // A sync with no geofences on the server empties the same registered list.
        server.geofences.remove("7");
        sync();
        assertTrue(registered.isEmpty());
    }

    @Test public void servicesAndRetransmissionWorkers() throws Exception {
        AppUtils.respondToAlert(app, "5", "7", "4");
        assertEquals("4", server.answers.get("5").get("7"));

        OneTimeWorkRequest.Builder b = new OneTimeWorkRequest.Builder(WorkerRetransmisor.class);
        b.workSpec.input = new Data(map("tipo", "1", "idAlerta", "9", "idUsuario", "7", "tituloAlerta", "Fuego"));
        WorkManager.getInstance(app).enqueue(b.build());
        // Without the plugin, retransmission makes one request and posts "Falta el Plugin SMS".
        assertEquals(1, server.received.size());
        assertEquals(List.of("Falta el Plugin SMS"), titles());

        installSmsPlugin();
        // With the plugin installed, the alert goes out as an ALERTA_SMS_ENVIAR broadcast on the
        // plugin's connector action, after a hayQueRetransmitirAlerta request.
        WorkManager.getInstance(app).enqueue(b.build());
        List<Intent> sentBroadcasts = shadowOf(app).getBroadcastIntents();
        Intent out = sentBroadcasts.get(sentBroadcasts.size() - 1);
        assertEquals("com.gardaren.alerthor.sms.conector", out.getAction());
        assertEquals("ALERTA_SMS_ENVIAR", out.getStringExtra("tipoBroadcast"));
        assertEquals("Fuego", out.getStringExtra("tituloAlerta"));
        assertEquals("hayQueRetransmitirAlerta", server.received.get(server.received.size() - 1).get("accion"));

        shadowOf(app).clearBroadcastIntents();
        // Server answers are keyed "tipo/idAlerta". Answer "8" makes the worker retry; answer "2"
        // succeeds without sending any broadcast.
        server.retransmissions.put("1/10", "8");
        assertTrue(doWork(WorkerRetransmisor.class, "tipo", "1", "idAlerta", "10", "idUsuario", "7") instanceof Result.Retry);
        server.retransmissions.put("1/10", "2");
        assertTrue(doWork(WorkerRetransmisor.class, "tipo", "1", "idAlerta", "10", "idUsuario", "7") instanceof Result.Success);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // With the server down, the services worker retries, while the retransmission worker
        // fails.
        server.stop();
        assertTrue(doWork(WorkerServicios.class, "accion", "responderAlerta", "idAlerta", "6", "idUsuario", "7", "respuesta", "3") instanceof Result.Retry);
        assertTrue(doWork(WorkerRetransmisor.class, "tipo", "1", "idAlerta", "11", "idUsuario", "7") instanceof Result.Failure);
    }

    @Test public void httpJsonUtils() throws Exception {
        String url = server.url() + "/servicioAPPAndroid";
        Map<String, String> p = map("accion", "responderAlerta", "idAlerta", "1", "idUsuario", "2", "respuesta", "4");
        // Both GET and POST reach the server and read OK 1, giving two recorded requests.
        assertEquals(1, HttpJsonUtils.getHttpJSONObject(url, p).getInt("OK"));
        assertEquals(1, HttpJsonUtils.postHttpJSONObject(url, p).getInt("OK"));
        assertEquals(2, server.received.size());
        // The audio path yields null from postHttpJSONObject. The accionAPP path throws with
        // "ERROR 143", and a GET to a stopped server throws with "ERROR 142".
        assertNull(HttpJsonUtils.postHttpJSONObject(server.url() + "/audioConsola/", p));
        assertTrue(assertThrows(Exception.class, () -> HttpJsonUtils.postHttpJSONObject(server.url() + "/accionAPP", p))
                .getMessage().contains("ERROR 143"));
        server.stop();
        assertTrue(assertThrows(Exception.class, () -> HttpJsonUtils.getHttpJSONObject(url, p)).getMessage().contains("ERROR 142"));
    }
}
