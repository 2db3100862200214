/*
 * Robolectric tests feed AlerthorFirebaseMessagingService intents shaped like FCM deliveries, call
 * the boot and update receivers directly, and broadcast to the app's connector action as the SMS
 * plugin would. They then check started services, posted notifications, outgoing broadcasts, saved
 * preferences and the requests recorded by AppTestBase's test server. The push helpers turn flat
 * key/value pairs into extras. plugin() idles the main looper after broadcasting so the receiver
 * has run before any assert.
 */
package com.gardaren.alerthor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.alerts.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Push messages and tokens, boot and update receivers, the SMS plugin bridge. */
public class PushAndReceiversTest extends AppTestBase {

    /**
     * keyValues alternates key and value; an odd count throws at keyValues[i + 1]. startCommand
     * hands the intent to the service the way a delivery would.
     */
    private void push(String action, String... keyValues) {
        Intent intent = new Intent(action);
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(AlerthorFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private void pushData(String... keyValues) {
        // The action FCM uses for incoming messages, both data and notification payloads.
        push("com.google.firebase.MESSAGING_EVENT", keyValues);
    }

    private void plugin(String... keyValues) {
        // The package is set so the broadcast is explicit to this app's receiver.
        Intent intent = new Intent("com.gardaren.alerthor.conector").setPackage(app.getPackageName());
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the server's received requests for one accion in arrival order.
     */
    private List<Map<String, Object>> sent(String accion) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : server.received) if (accion.equals(p.get("accion"))) out.add(p);
        return out;
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Notification notification(String title) {
        // Returns the first notification whose title matches exactly, and fails the test if none
        // does.
        for (Notification n : notifications()) if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        throw new AssertionError("no notification " + title);
    }

    private static String text(Notification n) {
        // Throws if the notification has no text extra.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test public void pushAlertRingsAndIsStored() throws Exception {
        // In the default mode a tipo 1 data push starts AlertaService with the alert extras and
        // stores the whole payload as JSON in PROPERTY_ULTIMA_ALERTA.
        pushData("from", "sender", "tipo", "1", "idAlerta", "7", "idCentral", "3", "tituloAlerta", "Fuego");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlertaService.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("idAlerta"));
        JSONObject ultima = new JSONObject(prefs().getString("PROPERTY_ULTIMA_ALERTA", ""));
        assertEquals("Fuego", ultima.getString("tituloAlerta"));
    }

    @Test public void pushAlertInModes2And3IsFullScreenNotificationWithItsOwnActions() {
        for (int modo : new int[]{2, 3}) {
            prefs().edit().putInt("Conf_Alerta_Modo", modo).commit();
            // The idAlerta differs per mode ("82", "83") so each notification's action can be told
            // apart later.
            pushData("tipo", "1", "idAlerta", "8" + modo, "tipoAlerta", "Incendio", "tituloAlerta", "Casa " + modo);
            // In modes 2 and 3 no service is started; the alert is posted as a notification on the
            // alert channel, titled "tipoAlerta: tituloAlerta" and carrying a full-screen intent.
            assertNull(shadowOf(app).getNextStartedService());
            Notification n = notification("Incendio: Casa " + modo);
            assertEquals("CHANNEL_ID_ALERTAS_M2", n.getChannelId());
            assertNotNull(n.fullScreenIntent);
        }
        // The first action's PendingIntent must carry the idAlerta of its own push, here "82".
        Intent voy = shadowOf(notification("Incendio: Casa 2").actions[0].actionIntent).getSavedIntent();
        assertEquals("82", voy.getStringExtra("idAlerta"));
    }

    @Test public void pushMessageAndNotificationMessageAreShown() {
        // A tipo 2 data push is shown as a plain notification on the general channel with the
        // message as its text.
        pushData("tipo", "2", "tituloAlerta", "Aviso", "mensajeAlerta", "Reunion");
        assertNull(shadowOf(app).getNextStartedService());
        Notification n = notification("Aviso");
        assertEquals("ALERTHOR_NOTIFICACIONES_6", n.getChannelId());
        assertEquals("Reunion", text(n));

        // A notification-only payload is shown as well, giving a second notification.
        push("com.google.firebase.MESSAGING_EVENT", "gcm.notification.title", "Hola", "gcm.notification.body", "Cuerpo");
        assertEquals(2, notifications().size());
        assertEquals("Cuerpo", text(notification("Hola")));
    }

    @Test public void pushRetransmissionIsForwardedToSmsPlugin() {
        login("5");
        PackageInfo pluginInfo = new PackageInfo();
        pluginInfo.packageName = "com.gardaren.alerthor.sms";
        pluginInfo.versionName = "1.0";
        // Installing the plugin package is what makes the retransmit path forward the alert.
        shadowOf(app.getPackageManager()).installPackage(pluginInfo);
        // With retransmitir set to "1", the service asks the server hayQueRetransmitirAlerta and
        // forwards the alert to the plugin's connector action.
        pushData("tipo", "1", "idAlerta", "9", "retransmitir", "1", "tituloAlerta", "Fuego");

        List<Map<String, Object>> asked = sent("hayQueRetransmitirAlerta");
        assertEquals(1, asked.size());
        assertEquals("5", asked.get(0).get("idUsuario"));
        assertEquals("9", asked.get(0).get("idAlerta"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        Intent forward = broadcasts.get(0);
        assertEquals("com.gardaren.alerthor.sms.conector", forward.getAction());
        assertEquals("ALERTA_SMS_ENVIAR", forward.getStringExtra("tipoBroadcast"));
        assertEquals("Fuego", forward.getStringExtra("tituloAlerta"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, a forwarded alert has still posted no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test public void newTokenIsStoredAndSyncedOnlyWhenLoggedIn() {
        // A saved error is set up to check that a new token rewrites it; afterwards the stored
        // text ends with ":".
        prefs().edit().putString("PROPERTY_ERROR_GUARDADO", "2020-01-01 10:00:sin red").commit();
        push("com.google.firebase.messaging.NEW_TOKEN", "token", "tok-1");
        assertEquals("tok-1", prefs().getString("PROPERTY_TOKEN_PUSH", ""));
        assertTrue(prefs().getString("PROPERTY_ERROR_GUARDADO", "").endsWith(":"));
        // While logged out, the token is only stored locally and never sent to the server.
        assertTrue(sent("actualizarTokenAPP").isEmpty());

        login("5");
        push("com.google.firebase.messaging.NEW_TOKEN", "token", "tok-2");
        List<Map<String, Object>> updates = sent("actualizarTokenAPP");
        assertEquals(1, updates.size());
        // Once logged in, the new token is sent with the user id.
        assertEquals("tok-2", updates.get(0).get("tokenPush"));
        assertEquals("5", updates.get(0).get("idUsuario"));
    }

    @Test public void bootReschedulesSyncAndPollingInMode3() {
        AppUtils.createNotificationChannels(app);
        // Logged out, a boot sends nothing.
        new BootCompletedBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(server.received.isEmpty());

        login("5");
        new BootCompletedBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Logged in, each boot sends one sync; the polling check is added only in mode 3.
        assertEquals(1, sent("sincronizarDispositivoAndroid").size());
        assertTrue(sent("checkPollingDispositivoAndroid").isEmpty());

        prefs().edit().putInt("Conf_Alerta_Modo", 3).commit();
        new BootCompletedBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, sent("sincronizarDispositivoAndroid").size());
        assertEquals(1, sent("checkPollingDispositivoAndroid").size());
        // Mode 3 also starts AlertaServicePolling.
        Intent polling = shadowOf(app).getNextStartedService();
        assertEquals(AlertaServicePolling.class.getName(), polling.getComponent().getClassName());
    }

    @Test public void appUpdateClearsTokenAndSyncsOnlyOnPackageReplaced() {
        AppUtils.createNotificationChannels(app);
        login("5");
        prefs().edit().putString("PROPERTY_TOKEN_PUSH", "viejo").commit();
        // PACKAGE_ADDED is ignored: the token stays and nothing is sent.
        new AppUpdateBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertEquals("viejo", prefs().getString("PROPERTY_TOKEN_PUSH", ""));
        assertTrue(server.received.isEmpty());

        // MY_PACKAGE_REPLACED clears the stored token and syncs with an empty tokenPush for the
        // logged-in user.
        new AppUpdateBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        List<Map<String, Object>> syncs = sent("sincronizarDispositivoAndroid");
        assertEquals(1, syncs.size());
        assertEquals("5", syncs.get(0).get("idUsuario"));
        assertEquals("", syncs.get(0).get("tokenPush"));
    }

    @Test public void smsPluginPingAndReceivedAlert() {
        plugin("tipoBroadcast", "PING");
        // Index 1 because the first recorded broadcast is the test's own PING; the reply is PONG
        // on the plugin's connector action.
        Intent pong = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.gardaren.alerthor.sms.conector", pong.getAction());
        assertEquals("PONG", pong.getStringExtra("tipoBroadcast"));

        // The message is split on '&': field 1 becomes tipoAlerta, field 4 idAlerta, field 6
        // idCentral and field 8 color, while the sender number becomes nombreAlertador; the
        // service is started with tipo "1".
        plugin("tipoBroadcast", "ALERTA_SMS_RECIBIDA", "nro", "+5491100",
                "mensaje", "AT&Incendio&Fuego en casa&Central Norte&12&2024-05-01 10:00&4&60&#FF0000");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlertaService.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("tipo"));
        assertEquals("Incendio", started.getStringExtra("tipoAlerta"));
        assertEquals("12", started.getStringExtra("idAlerta"));
        assertEquals("4", started.getStringExtra("idCentral"));
        assertEquals("#FF0000", started.getStringExtra("color"));
        assertEquals("+5491100", started.getStringExtra("nombreAlertador"));

        // A message with too few fields, or none at all, starts no service.
        plugin("tipoBroadcast", "ALERTA_SMS_RECIBIDA", "nro", "+5491100", "mensaje", "AT&Incendio&Fuego en casa");
        plugin("tipoBroadcast", "ALERTA_SMS_RECIBIDA", "nro", "+5491100");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test public void smsPluginReportsSentAndErrorAndAsksForUpdate() {
        login("5");
        // A sent report is posted as alertaRetransmitida with estado "2", and an error as estado
        // "0", each with the user id and its own idAlerta.
        plugin("tipoBroadcast", "ALERTA_SMS_ENVIADA", "tipo", "1", "idAlerta", "12", "enviados", "3");
        plugin("tipoBroadcast", "ALERTA_SMS_ENVIADA_ERROR", "tipo", "1", "idAlerta", "13");
        List<Map<String, Object>> reports = sent("alertaRetransmitida");
        assertEquals(2, reports.size());
        assertEquals("12", reports.get(0).get("idAlerta"));
        assertEquals("2", reports.get(0).get("estado"));
        assertEquals("5", reports.get(0).get("idUsuario"));
        assertEquals("13", reports.get(1).get("idAlerta"));
        assertEquals("0", reports.get(1).get("estado"));
        // Each report also posts a notification; the sent one includes the count from "enviados".
        notification("Retransmitiste una Alerta por SMS a 3 Receptores.");
        notification("No pudiste Retransmitir por SMS");

        // An unknown tipoBroadcast asks the user to update the plugin and sends nothing, so the
        // server still holds only the two reports.
        plugin("tipoBroadcast", "OTRO");
        notification("Actualice el Plugin SMS");
        assertEquals(2, server.received.size());
    }
}
