/*
 * Drives the "Android" JavaScript bridge of a real MainActivity against the local AlertServer.
 * Each test checks the bridge's effects through preferences, started and stopped services and
 * activities, dialogs, notifications, WorkManager unique work and server requests. The helpers pop
 * one recorded start or stop per call, so the order of assertions must follow the order of the
 * bridge calls. Static speech state is reset after every test.
 */
package com.gardaren.alerthor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Base64;

import app.alerts.ActivityHolder;
import app.alerts.AppUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import androidx.work.WorkManager;

/** The page calls the JavaScript bridge that setupWebView registered as "Android". */
public class BridgeTest extends AppTestBase {
    private MainActivity activity;

    /**
     * ANDROID_ID is set before setup, so the device code seen by the app and the server is
     * "cafe01".
     */
    private ActivityHolder bridge() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cafe01");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Services and activities started during setup are drained, so each later getNext call
        // sees only what the test itself triggers.
        while (shadowOf(app).getNextStartedService() != null) { }
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return (ActivityHolder) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /**
     * AppUtils.tts and speechEnabled are static, so without this reset an engine from one test
     * would carry into the next.
     */
    @After public void releaseSpeech() {
        AppUtils.tts = null;
        AppUtils.speechEnabled = false;
    }

    /**
     * Consumes the next started service and asserts its class, then returns the intent so its
     * extras can be checked.
     */
    private Intent startedService(Class<?> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void stoppedService(Class<?> service) {
        assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Runs the bridge call, then checks the action of the next started activity, and its data
     * string only when data is non-null.
     */
    private Intent opens(Runnable call, String action, String data) {
        call.run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(action, started.getAction());
        if (data != null) assertEquals(data, started.getDataString());
        return started;
    }

    /**
     * Reads the latest dialog's message, optionally dismisses it, and idles the main looper so any
     * work the dialog posted has run before the test goes on.
     */
    private String dialogMessage(boolean dismiss) {
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        if (dismiss) ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Reads the private field uniqueWork of the WorkManager instance by reflection; its keys are
     * the unique work names that tests look up.
     */
    @SuppressWarnings("unchecked")
    private Map<String, ?> uniqueWork() throws Exception {
        Field field = WorkManager.class.getDeclaredField("uniqueWork");
        field.setAccessible(true);
        return (Map<String, ?>) field.get(WorkManager.getInstance(app));
    }

    @Test public void loginSettingsOrientationAndScreen() throws Exception {
        ActivityHolder b = bridge();
        prefs().edit().putString("PROPERTY_ERROR_GUARDADO", "x").commit();
        // loginOK stores id "7", gives a default volume of 50 and removes the saved error.
        b.loginOK("ana", "pw", "7");
        assertEquals("7", prefs().getString("PROPERTY_ID_USUARIO", ""));
        assertEquals(50, b.getConfVolumen());
        assertFalse(prefs().contains("PROPERTY_ERROR_GUARDADO"));
        // The page URL carries q as the URL-encoded, unwrapped Base64 of "7|ana|pw", found between
        // two & separators.
        String q = URLEncoder.encode(Base64.encodeToString("7|ana|pw".getBytes(), Base64.NO_WRAP), "UTF-8");
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("&q=" + q + "&"));

        b.cambiarPass("pw2");
        b.setConfBoolean("Conf_Vibrar", false);
        b.setConfInt("Conf_Volumen", "80");
        // A blank volume string is ignored; the 80 set just before is still read back below.
        b.setConfInt("Conf_Volumen", "  ");
        b.setConfString("Conf_Nombre", "casa");
        b.setURLAPP("http://127.0.0.1:1");
        assertEquals("pw2", b.getConfString("PROPERTY_PASSWORD"));
        assertFalse(b.getConfBoolean("Conf_Vibrar"));
        assertEquals(80, b.getConfInt("Conf_Volumen"));
        assertEquals("http://127.0.0.1:1", b.getURLAPP());
        prefs().edit().putString("PROPERTY_ULTIMA_ALERTA", "{}").commit();
        String all = b.getAllPrefs();
        // getAllPrefs lists entries as "key: value | " and leaves out PROPERTY_ULTIMA_ALERTA.
        assertTrue(all, all.contains("Conf_Nombre: casa | ") && !all.contains("PROPERTY_ULTIMA_ALERTA"));

        b.CambiarOrientacionPantalla(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        b.CambiarOrientacionPantalla(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(b.esWideScreen());

        b.mantenerEncendidaLaPantalla();
        // mantenerEncendidaLaPantalla sets every bit of the mask. noMantener clears only the 128
        // bit and leaves the rest.
        assertEquals(4718720, activity.getWindow().getAttributes().flags & 4718720);
        b.noMantenerEncendidaLaPantalla();
        assertEquals(4718720 - 128, activity.getWindow().getAttributes().flags & 4718720);
    }

    @Test public void logoutRemovesDeviceAndCancelsWork() throws Exception {
        login("7");
        // Mode 3 makes setup enqueue polling work as well as sync work, as the next assertions
        // check.
        prefs().edit().putInt("Conf_Alerta_Modo", 3).commit();
        ActivityHolder b = bridge();
        assertTrue(server.devices.containsKey("cafe01"));
        assertTrue(uniqueWork().containsKey("WorkerSincronizador") && uniqueWork().containsKey("WorkerAlertaServicePooling"));

        // logout removes the device from the server, sends the last request with idUsuario "7",
        // drops the credentials and all unique work, and stops the three services in this order.
        b.logout();
        assertFalse(server.devices.containsKey("cafe01"));
        assertEquals("7", server.received.get(server.received.size() - 1).get("idUsuario"));
        assertFalse(prefs().contains("PROPERTY_ID_USUARIO") || prefs().contains("PROPERTY_PASSWORD"));
        assertTrue(uniqueWork().isEmpty());
        stoppedService(AlertaService.class);
        stoppedService(AlertaServicePolling.class);
        stoppedService(GeolocService.class);
    }

    @Test public void deviceInfoTokenAndSmsPlugin() throws Exception {
        ActivityHolder b = bridge();
        // With no plugin installed, the bridge reports false and an empty version. After
        // installing a package with version code 21 and name "2.1", the version reads "21|2.1".
        assertFalse(b.pluginSMSInstalado());
        assertEquals("", b.pluginSMSVersion());
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.gardaren.alerthor.sms";
        plugin.versionName = "2.1";
        plugin.setLongVersionCode(21);
        shadowOf(app.getPackageManager()).installPackage(plugin);
        assertTrue(b.pluginSMSInstalado());
        assertEquals("21|2.1", b.pluginSMSVersion());

        JSONObject info = new JSONObject(b.CheckearDispositivo());
        assertEquals(Build.MANUFACTURER + "/" + Build.MODEL + "/cafe01", b.getMarca() + "/" + b.getModelo() + "/" + b.getCodDisp());
        assertEquals(b.getMarca() + "/" + b.getModelo() + "/" + b.getAppVersion(), info.getString("marca") + "/" + info.getString("modelo") + "/" + info.getString("versionAPP"));
        // CheckearDispositivo agrees with the single getters. geoAceptado is false because no
        // location permission has been granted yet.
        assertTrue(info.getBoolean("smsPlugin") && !info.getBoolean("geoAceptado"));

        assertFalse(b.tieneToken());
        prefs().edit().putString("PROPERTY_TOKEN_PUSH", "tok").commit();
        assertTrue(b.tieneToken());
        assertEquals("tok", b.getToken());
    }

    @Test public void permissionsAskedUntilGranted() {
        ActivityHolder b = bridge();
        // Without grants, each validar call shows its rationale dialog and then asks for the
        // permission; the camera request uses code 8056.
        assertFalse(b.tienePermisoCamara() || b.tienePermisoLlamadas() || b.habilitadoGeo());
        b.validarPermisoCamara();
        assertEquals(activity.getString(R.string.permission_required_camera), dialogMessage(true));
        assertEquals(8056, shadowOf(activity).getLastRequestedPermission().requestCode);
        b.validarPermisoLlamadas();
        assertEquals(activity.getString(R.string.permission_required_call), dialogMessage(true));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The full-screen intent permission goes through a settings screen instead of a runtime
        // request.
        b.validarPermisoFullScreenIntent();
        assertEquals(activity.getString(R.string.permission_required_full_screen_intent), dialogMessage(true));
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowAlertDialog.reset();
        b.validarPermisoCamara();
        b.validarPermisoLlamadas();
        // Once everything is granted, the validar calls show no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(b.tienePermisoCamara() && b.tienePermisoLlamadas() && b.habilitadoGeo());

        // habilitadoGps follows the location switch, independent of the granted permission.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertFalse(b.habilitadoGps());
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        assertTrue(b.habilitadoGps());
    }

    @Test public void clipboardVolumeAndScreens() {
        ActivityHolder b = bridge();
        b.copyText("hola");
        assertEquals("hola", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        AudioManager am = app.getSystemService(AudioManager.class);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // cambiarVolumen returns the previous level, 2, and sets the music stream to half its
        // maximum rounded: with a maximum of 15, 7.5 rounds to 8.
        assertEquals(2, b.cambiarVolumen(50));
        assertEquals(Math.round(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f), am.getStreamVolume(AudioManager.STREAM_MUSIC));

        String pkg = "package:" + app.getPackageName(), store = "https://play.google.com/store/apps/details?id=";
        opens(b::irAConfigApp, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg);
        opens(b::irAConfigBattery, "android.settings.BATTERY_SAVER_SETTINGS", null);
        opens(b::irAConfigBatteryOptimization, "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", null);
        opens(b::irAConfigDNDPolicyAccess, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, null);
        opens(b::irAConfigIgnoreBackgroundDataRestrictions, Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, pkg);
        opens(b::irAConfigNotif, Settings.ACTION_APP_NOTIFICATION_SETTINGS, null);
        opens(b::irAIgnoreBattery, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg);
        opens(() -> b.irAExplorador("https://example.org/x"), Intent.ACTION_VIEW, "https://example.org/x");
        opens(() -> b.callTel("123"), Intent.ACTION_CALL, "tel:123");
        opens(() -> b.irAWhatsapp("123", "hola"), Intent.ACTION_VIEW, "http://api.whatsapp.com/send?phone=123&text=hola");
        opens(b::irAFace, Intent.ACTION_VIEW, "fb://facewebmodal/f?href=https://www.facebook.com/examplepage/");
        opens(b::irAInstagram, Intent.ACTION_VIEW, "https://instagram.com/_u/examplepage/");
        opens(b::irAPlayStore, Intent.ACTION_VIEW, store + "com.gardaren.alerthor");
        opens(b::irAPlayStorePlayServices, Intent.ACTION_VIEW, store + "com.google.android.gms");
        opens(b::irAPlayStoreWebView, Intent.ACTION_VIEW, store + "com.google.android.webview");
        opens(() -> b.irAAppGallery("com.gardaren.alerthor"), Intent.ACTION_VIEW, "appmarket://details?id=com.gardaren.alerthor");
        // The channel screen gets the channel id as an extra instead of data, so it is checked on
        // the returned intent.
        Intent channel = opens(() -> b.irAConfigNotificationChannel("CHANNEL_ID_ALERTAS_M2"), Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, null);
        assertEquals("CHANNEL_ID_ALERTAS_M2", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    @Test public void testAlertNotificationAndChannels() throws Exception {
        ActivityHolder b = bridge();
        // A local test alert starts AlertaService with the JSON fields as extras and is stored as
        // the last alert.
        b.ProbarAlertaLocal("{\"idAlerta\":\"0\",\"tipo\":\"1\",\"tituloAlerta\":\"Prueba\"}");
        assertEquals("Prueba", startedService(AlertaService.class).getStringExtra("tituloAlerta"));
        assertEquals("0", new JSONObject(b.getUltimaAlerta()).getString("idAlerta"));

        b.startServicioAlerta("4");
        Intent test = startedService(AlertaService.class);
        // startServicioAlerta starts a test ring with idAlerta "-1" and the given sound "4".
        assertEquals("-1 4", test.getStringExtra("idAlerta") + " " + test.getStringExtra("sonido"));
        b.stopServicioAlerta();
        stoppedService(AlertaService.class);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        b.mostratNotificacion("Aviso", "Texto");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Bridge notifications use the ALERTHOR_NOTIFICACIONES_6 channel.
        assertEquals("ALERTHOR_NOTIFICACIONES_6", n.getChannelId());
        assertEquals("Aviso", shadowOf(n).getContentTitle().toString());
        assertEquals("Texto", shadowOf(n).getContentText().toString());

        // Channels exist after setup, and deleteALLNotificationChannels removes every one.
        assertFalse(nm.getNotificationChannels().isEmpty());
        b.deleteALLNotificationChannels();
        assertTrue(nm.getNotificationChannels().isEmpty());
    }

    @Test public void pollingStartsAndStops() throws Exception {
        login("7");
        ActivityHolder b = bridge();
        // Mode "3" is stored before IniciarPooling, which then starts the service, enqueues the
        // polling work and sends checkPollingDispositivoAndroid.
        b.setConfInt("Conf_Alerta_Modo", "3");
        b.IniciarPooling();
        Intent start = startedService(AlertaServicePolling.class);
        assertTrue(uniqueWork().containsKey("WorkerAlertaServicePooling"));
        assertEquals("checkPollingDispositivoAndroid", server.received.get(server.received.size() - 1).get("accion"));
        // The service is created from the start intent so that DetenerPooling stops a live
        // service; destroy in finally runs even when an assertion fails.
        ServiceController<AlertaServicePolling> service = Robolectric.buildService(AlertaServicePolling.class, start).create().startCommand(0, 1);
        try {
            b.DetenerPooling();
            stoppedService(AlertaServicePolling.class);
            assertFalse(uniqueWork().containsKey("WorkerAlertaServicePooling"));
        } finally {
            service.destroy();
        }
    }

    @Test public void geolocationStartsAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityHolder b = bridge();
        // With the permission granted, a request for 20 minutes starts GeolocService with minutos
        // 20 and records 20 as the last timeout.
        b.geolocTransmitir("20");
        assertEquals(20, startedService(GeolocService.class).getIntExtra("minutos", 0));
        assertEquals(20, b.getUltimoTimeoutGeo());
        b.respondioVoy();
        // respondioVoy starts the service with no minutos extra.
        assertFalse(startedService(GeolocService.class).hasExtra("minutos"));
        prefs().edit().putBoolean("PROPERTY_TRANSMITIENDO_GEO", true).commit();
        // While PROPERTY_TRANSMITIENDO_GEO is true, a new request starts no service; geolocDetener
        // stops the service and clears the flag.
        b.geolocTransmitir("5");
        assertNull(shadowOf(app).getNextStartedService());
        b.geolocDetener();
        stoppedService(GeolocService.class);
        assertFalse(b.getTransmitiendoGeo());
    }

    @Test public void geolocationWithoutPermissionOrLocation() {
        ActivityHolder b = bridge();
        b.geolocTransmitir("20");
        // Without permission, a transmission request asks for it with request code 8053.
        assertEquals(8053, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        // With permission but location off, the dialog asks the user to turn location on. It stays
        // open, and no service starts.
        b.respondioVoy();
        assertEquals("Para transmitir su posición debe activar la ubicación del dispositivo.", dialogMessage(false));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test public void syncTokenAndReview() {
        login("7");
        ActivityHolder b = bridge();
        server.received.clear();
        // A sync with a stored user returns 1 and sends sincronizarDispositivoAndroid with
        // idUsuario "7".
        assertEquals(1, b.sincronizarDispositivo());
        assertEquals("sincronizarDispositivoAndroid", server.received.get(0).get("accion"));
        assertEquals("7", server.received.get(0).get("idUsuario"));

        prefs().edit().putString("PROPERTY_TOKEN_PUSH", "").putString("PROPERTY_ERROR_GUARDADO", "x:fallo").commit();
        server.received.clear();
        // With an empty stored token, resetTokenPush stores the current token, leaves the saved
        // error ending in ":" and sends actualizarTokenAPP with the token.
        b.resetTokenPush();
        String token = (String) FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, prefs().getString("PROPERTY_TOKEN_PUSH", ""));
        assertTrue(prefs().getString("PROPERTY_ERROR_GUARDADO", "").endsWith(":"));
        assertEquals("actualizarTokenAPP", server.received.get(0).get("accion"));
        assertEquals(token, server.received.get(0).get("tokenPush"));

        ShadowLog.clear();
        // The review flow ends in ReviewFlowListener, whose log line reports success.
        b.pedirValoracion();
        assertTrue(ShadowLog.getLogsForTag("EZE").stream().anyMatch(l -> l.msg.equals("AppUtils PedirValoracion flujo terminado: true")));

        prefs().edit().remove("PROPERTY_ID_USUARIO").commit();
        server.received.clear();
        // Without a stored user, the sync returns -9 and sends nothing.
        assertEquals(-9, b.sincronizarDispositivo());
        assertTrue(server.received.isEmpty());
    }

    @Test public void speech() {
        releaseSpeech();
        ActivityHolder b = bridge();
        b.speakInit();
        ShadowTextToSpeech engine = shadowOf(AppUtils.tts);
        // Speech before the engine reports SUCCESS to its init listener is dropped, so nothing is
        // recorded as spoken.
        b.speakPlay("antes de iniciar");
        assertNull(engine.getLastSpokenText());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        b.speakPlay("alerta uno");
        assertEquals("alerta uno", engine.getLastSpokenText());
        b.speakStop();
        assertTrue(engine.isStopped());
        b.speakLiberar();
        assertTrue(engine.isShutdown());
        // After speakLiberar shuts the engine down, speakInit builds a new one that is not shut
        // down.
        b.speakInit();
        assertFalse(shadowOf(AppUtils.tts).isShutdown());

        // The second engine, b.tts, answers 1 before speechInit and TextToSpeech.SUCCESS after it.
        assertEquals(1, b.speechSpeak("antes"));
        b.speechInit();
        assertEquals(TextToSpeech.SUCCESS, b.speechSpeak("hola"));
        assertEquals("hola", shadowOf(b.tts).getLastSpokenText());
        assertEquals(TextToSpeech.SUCCESS, b.speechStop());
        assertTrue(shadowOf(b.tts).isStopped());
    }
}
