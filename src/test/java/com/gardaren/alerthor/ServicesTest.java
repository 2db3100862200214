/*
 * Tests the alert ringing service, the polling service and its worker, the geolocation service,
 * the notification action receiver and the sound and volume helpers under Robolectric, using the
 * server, prefs() and login() inherited from AppTestBase. Each test seeds shared preferences and
 * server state, then drives a service through a ServiceController or a direct call. It advances
 * the main looper with idle() so the services' timers fire. Results are read from shadows: started
 * and stopped service intents, foreground notifications, vibration, stream volumes and MediaPlayer
 * state. Static running flags and the shared speech engine are cleared around every test so no
 * test inherits another's state.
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
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.alerts.AlertSoundPlayer;
import app.alerts.AppUtils;

/** Alert ringing, polling, geolocation, notification actions, alert sounds and volumes. */
public class ServicesTest extends AppTestBase {
    /**
     * Read by volumes() and set directly by tests to seed the starting stream volumes that the
     * code under test saves and later restores.
     */
    private AudioManager audio;

    /**
     * These are static fields, so they outlive a test within the same JVM. Clearing them both
     * before and after each test keeps every test starting from the not-running, no-speech-engine
     * state whatever order JUnit picks.
     */
    @Before @After public void resetStatics() {
        AlertaService.isRunning = false;
        AlertaServicePolling.isRunning = false;
        WorkerAlertaServicePooling.restartRequested = false;
        WorkerAlertaServicePooling.stopRequested = false;
        AppUtils.tts = null;
    }

    @Before public void setUp() {
        // Returning a default MediaInfo for every source lets raw resources, server URLs and the
        // ringtone URI all be prepared and played without registering each data source one by one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        audio = app.getSystemService(AudioManager.class);
        // User "u1" is the id that polls() filters on, that the geolocation positions are keyed
        // under and that the notification answers are recorded for.
        login("u1");
    }

    /**
     * Extras alternate key and value, so alert("idAlerta", "7") puts idAlerta=7. An odd count
     * throws ArrayIndexOutOfBoundsException on the unpaired last key.
     */
    private Intent alert(String... extras) {
        Intent intent = new Intent(app, AlertaService.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /**
     * Moves the main looper's clock forward by d and runs every task that falls due, which is how
     * the services' delayed self-stops and repeats fire. Duration.ZERO runs only the tasks that
     * are already due.
     */
    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Formatted as "music/notification", for example "15/7", so both streams are compared in one
     * assertion.
     */
    private String volumes() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * Both the runtime permission and the enabled location setting are needed. With the permission
     * denied, GeolocService.start records no start at all, as the end of geolocMinutesRules shows.
     */
    private void allowLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    /**
     * Each call consumes one recorded startService intent and returns its class name relative to
     * the package, such as ".AlertaService". It returns null once the queue is empty, so
     * assertNull(nextStarted()) proves that nothing more was started.
     */
    private String nextStarted() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    /**
     * Same as nextStarted but for stopService calls, which are consumed in the order they were
     * made.
     */
    private String nextStopped() {
        Intent i = shadowOf(app).getNextStoppedService();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test public void alertRingsStopsItselfAndRestores() {
        // Timeout 5 drives the self-stop checked below. Volume 100 drives both streams to the
        // asserted 15/7, and sound position 3 selects alert1sound12, matching the table in
        // soundForEachPosition.
        prefs().edit().putInt("Conf_TimeOutSilenciarAlerta", 5).putInt("Conf_Volumen", 100).putInt("Conf_Musica", 3).commit();
        // Music 3 and notification 1 are the pre-alert volumes that destroy must put back,
        // asserted later as "3/1".
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0); audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
        ServiceController<AlertaService> controller = Robolectric.buildService(AlertaService.class, alert("idAlerta", "7",
                "tipoAlerta", "Incendio", "tituloAlerta", "Casa")).create().startCommand(0, 1);
        AlertaService service = controller.get();

        // The alert runs as foreground notification 4100 on the alerts channel. Its actions are
        // VOY, NO VOY and STOP in that order, and the STOP intent carries the alert id so the
        // receiver knows which alert is being stopped.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(4100, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("CHANNEL_ID_ALERTAS_M1", n.getChannelId());
        assertEquals("VOY|NO VOY|STOP", n.actions[0].title + "|" + n.actions[1].title + "|" + n.actions[2].title);
        Intent stop = shadowOf(n.actions[2].actionIntent).getSavedIntent();
        assertEquals("ACCION_ALERTA_STOP_SERVICE 7", stop.getAction() + " " + stop.getStringExtra("idAlerta"));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals("15/7", volumes());
        assertEquals(R.raw.alert1sound12, shadowOf(service.audioController.player).getSourceResId());
        assertTrue(service.audioController.player.isPlaying());

        // With a timeout of 5 the service is still running after 4 seconds and stops itself
        // exactly at the fifth, so the setting is counted in seconds.
        idle(Duration.ofSeconds(4));
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Destroying stops the player and the vibrator, clears isRunning and restores the volumes
        // saved at start. It leaves exactly one other notification on the alerts channel besides
        // foreground id 4100.
        controller.destroy();
        assertFalse(AlertaService.isRunning);
        assertFalse(service.audioController.player.isPlaying());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals("3/1", volumes());
        assertEquals(1, Arrays.stream(shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications())
                .filter(s -> s.getId() != 4100 && "CHANNEL_ID_ALERTAS_M1".equals(s.getNotification().getChannelId())).count());
    }

    @Test public void alertSoundBySettings() {
        // Remote sound plus sTipo "sirena" makes the service play <server>/audioConsola/sirena.
        // idle(ZERO) first runs the main-looper work that is already queued, so the data source
        // can be checked.
        prefs().edit().putBoolean("Conf_Sonido_Remoto", true).commit();
        ServiceController<AlertaService> controller = Robolectric.buildService(AlertaService.class, alert("sTipo", "sirena")).create().startCommand(0, 1);
        AlertaService service = controller.get();
        idle(Duration.ZERO);
        assertEquals(DataSource.toDataSource(server.url() + "/audioConsola/sirena"), shadowOf(service.audioController.player).getDataSource());
        assertTrue(service.audioController.player.isPlaying());

        MediaPlayer remote = service.audioController.player;
        // An IO error on the remote player makes the controller swap in a new player on the system
        // default ringtone URI.
        shadowOf(remote).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        MediaPlayer ringtone = service.audioController.player;
        assertEquals(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), shadowOf(ringtone).getDataSource());
        assertTrue(ringtone.isPlaying());
        // Each playSound or playUri call replaces audioController.player. All three replaced
        // players must end in State.END, so none of them is left holding media resources.
        service.audioController.playSound(2);
        MediaPlayer local = service.audioController.player;
        service.audioController.playUri(server.url() + "/audioConsola/sirena");
        for (MediaPlayer replaced : new MediaPlayer[]{remote, ringtone, local}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
        }

        // With speech on, a new command speaks type, title and message joined as asserted and
        // leaves the player silent. Six seconds later a second utterance has been spoken, so the
        // speech repeats on a timer.
        prefs().edit().putBoolean("Conf_Sonido_Speech", true).commit();
        controller.withIntent(alert("tipoAlerta", "Rescate", "tituloAlerta", "Rio", "mensajeAlerta", "Puente")).startCommand(0, 2);
        assertEquals("Alerthor... Rescate... Rio...Puente.", shadowOf(AppUtils.tts).getLastSpokenText());
        assertFalse(service.audioController.player.isPlaying());
        idle(Duration.ofSeconds(6));
        assertEquals(2, shadowOf(AppUtils.tts).getSpokenTextList().size());

        prefs().edit().putBoolean("Conf_Sonido_Speech", false).commit();
        // A direct onStartCommand returns START_REDELIVER_INTENT, so the system would redeliver
        // the alert intent after a kill. With speech now off, 12 more seconds add no utterance.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(alert("tipoAlerta", "Rescate"), 0, 3));
        idle(Duration.ofSeconds(12));
        assertEquals(2, shadowOf(AppUtils.tts).getSpokenTextList().size());

        prefs().edit().putBoolean("Conf_Sonido_Speech", true).commit();
        // The command made with speech on adds the third utterance. Destroying that service and
        // then starting a new one with speech off adds nothing over 12 seconds, so the total stays
        // at 3.
        controller.withIntent(alert("tipoAlerta", "Rescate")).startCommand(0, 4);
        controller.destroy();
        prefs().edit().putBoolean("Conf_Sonido_Speech", false).commit();
        controller = Robolectric.buildService(AlertaService.class, alert("tipoAlerta", "Incendio")).create().startCommand(0, 1);
        idle(Duration.ofSeconds(12));
        assertEquals(3, shadowOf(AppUtils.tts).getSpokenTextList().size());
        controller.destroy();

        // Destroying right after a remote-sound start and then running queued looper work must not
        // leave the player playing.
        controller = Robolectric.buildService(AlertaService.class, alert("sTipo", "sirena")).create().startCommand(0, 1);
        controller.destroy();
        idle(Duration.ZERO);
        assertFalse(controller.get().audioController.player.isPlaying());
    }

    @Test public void pollingRaisesQueuedAlertsAtStoredFrequency() throws Exception {
        // The stored polling frequency of 1 is what makes two polls arrive within the 5-second
        // wait below.
        prefs().edit().putInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 1).commit();
        String idAlerta = server.queueAlert("u1", Map.of("tituloAlerta", "Incendio")).getString("idAlerta");
        ServiceController<AlertaServicePolling> controller = Robolectric.buildService(AlertaServicePolling.class).create().startCommand(0, 1);
        // Polling runs as foreground notification 4101.
        assertEquals(4101, shadowOf(controller.get()).getLastForegroundNotificationId());
        // The polls run on pollingExecutor, a real background thread that idle() does not drive,
        // so the test waits in wall-clock time with a 5-second cap.
        long end = System.currentTimeMillis() + 5000;
        while (polls() < 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(polls() >= 2);
        // Exactly one AlertaService start carrying the queued alert's id and title is recorded,
        // even though at least two polls have happened.
        Intent alert = shadowOf(app).getNextStartedService();
        assertEquals(".AlertaService " + idAlerta + " Incendio", alert.getComponent().getShortClassName() + " "
                + alert.getStringExtra("idAlerta") + " " + alert.getStringExtra("tituloAlerta"));
        assertNull(nextStarted());

        // Removing the app's task schedules a fresh start of the polling service. Destroying it
        // clears isRunning and shuts its executor down.
        controller.get().onTaskRemoved(new Intent(app, MainActivity.class));
        assertEquals(".AlertaServicePolling", nextStarted());
        controller.destroy();
        assertFalse(AlertaServicePolling.isRunning);
        assertTrue(controller.get().pollingExecutor.isShutdown());
    }

    private long polls() {
        // Counts the recorded requests whose accion is obtenerAlertasPendientes for user u1.
        return server.received.stream().filter(p -> "obtenerAlertasPendientes".equals(p.get("accion")) && "u1".equals(p.get("idUsuario"))).count();
    }

    @Test public void pollingWorkerFollowsServerCodes() throws Exception {
        // The worker looks the device up by ANDROID_ID. The device entry is a mutable HashMap
        // because the server writes the phone model into it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        Map<String, Object> device = new HashMap<>(Map.of("idUsuario", "u1", "idDispositivo", "5"));
        server.devices.put("dev1", device);
        server.settings.put("frecuenciaPollingAlerta", 30);

        // With the default alert mode the worker sends no request at all. Mode 3 is the case that
        // talks to the server.
        WorkerAlertaServicePooling.scheduleWork(app);
        assertTrue(server.received.isEmpty());

        prefs().edit().putInt("Conf_Alerta_Modo", 3).commit();
        AlertaServicePolling.isRunning = true;
        // The check request makes the server store Build.MODEL on the device. It also stores the
        // server's frequency of 30 locally and starts the polling service.
        WorkerAlertaServicePooling.scheduleWork(app);
        assertEquals("checkPollingDispositivoAndroid", server.received.get(0).get("accion"));
        assertEquals(android.os.Build.MODEL, device.get("modelo"));
        assertEquals(30, prefs().getInt("PROPERTY_FRECUENCIA_POLLING_ALERTA", 0));
        assertEquals(".AlertaServicePolling", nextStarted());

        // A repeat call in the same state records no further start.
        WorkerAlertaServicePooling.scheduleWork(app);
        assertNull(nextStarted());

        // Once the server refuses polling, the worker stops the polling service and drops the mode
        // to 1. It does the same with the service not running: no start is recorded and the mode
        // is reset again.
        server.pollingAllowed = false;
        WorkerAlertaServicePooling.scheduleWork(app);
        assertEquals(".AlertaServicePolling", nextStopped());
        assertEquals(1, prefs().getInt("Conf_Alerta_Modo", 0));
        prefs().edit().putInt("Conf_Alerta_Modo", 3).commit();
        AlertaServicePolling.isRunning = false;
        WorkerAlertaServicePooling.scheduleWork(app);
        assertNull(nextStarted());
        assertEquals(1, prefs().getInt("Conf_Alerta_Modo", 0));

        prefs().edit().putInt("Conf_Alerta_Modo", 3).commit();
        // With the device unknown to the server, the worker logs the user out and stops the alert,
        // polling and geolocation services in that order.
        server.devices.clear();
        WorkerAlertaServicePooling.scheduleWork(app);
        assertEquals("", prefs().getString("PROPERTY_ID_USUARIO", ""));
        assertEquals(".AlertaService", nextStopped());
        assertEquals(".AlertaServicePolling", nextStopped());
        assertEquals(".GeolocService", nextStopped());
        assertNull(nextStarted());
    }

    @Test public void geolocTransmitsUntilItsMinutes() {
        allowLocation();
        // start() only records a service intent, so the test builds the service from that same
        // intent to run it with the real extras.
        GeolocService.start(app, 5);
        ServiceController<GeolocService> controller = Robolectric.buildService(GeolocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        GeolocService service = controller.get();
        assertEquals(4080, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(prefs().getBoolean("PROPERTY_TRANSMITIENDO_GEO", false));

        LocationManager lm = app.getSystemService(LocationManager.class);
        // The first GPS request asks for updates every 9000 ms.
        assertEquals(9000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-34.5); fix.setLongitude(-58.25); fix.setAccuracy(12f); fix.setTime(System.currentTimeMillis());
        // A simulated fix is sent to the server as latitude, longitude and accuracy. The float
        // accuracy 12f prints as "12.0".
        shadowOf(lm).simulateLocation(fix);
        idle(Duration.ZERO);
        Map<String, Object> sent = server.positions.get("u1").get(0);
        assertEquals("-34.5|-58.25|12.0", sent.get("latitud") + "|" + sent.get("longitud") + "|" + sent.get("precision"));

        // A 5-minute session is still running one second before its end and stops itself exactly
        // at 5 minutes. Destroying it then clears the transmitting flag and removes every location
        // listener.
        idle(Duration.ofMinutes(5).minusSeconds(1));
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(prefs().getBoolean("PROPERTY_TRANSMITIENDO_GEO", true));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test public void geolocMinutesRules() {
        allowLocation();
        prefs().edit().putInt("Conf_GeoTime", 2).commit();
        GeolocService.start(app, 5000);
        ServiceController<GeolocService> controller = Robolectric.buildService(GeolocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle(Duration.ofMinutes(1));
        // A second command at minute 1 with 3 minutes restarts the countdown. The service is still
        // running at minute 3 and stops at minute 4, which is 1 + 3.
        controller.withIntent(new Intent(app, GeolocService.class).putExtra("minutos", 3)).startCommand(0, 2);
        idle(Duration.ofMinutes(2));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        idle(Duration.ofMinutes(1));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();

        // Zero minutes means no time limit: updates come every 60000 ms and the service has not
        // stopped itself after a full day.
        controller = Robolectric.buildService(GeolocService.class, new Intent(app, GeolocService.class).putExtra("minutos", 0)).create().startCommand(0, 1);
        LocationManager lm = app.getSystemService(LocationManager.class);
        assertEquals(60000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        idle(Duration.ofDays(1));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();

        // Without the location permission, start() records no service intent.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeolocService.start(app, 5);
        assertNull(nextStarted());
    }

    @Test public void notificationActions() {
        allowLocation();
        AccionesEnNotificacionesBroadcastReceiver receiver = new AccionesEnNotificacionesBroadcastReceiver();
        // VOY records answer "4" for alert 7 by u1. With the default settings it also starts
        // geolocation for 15 minutes and stops the ringing alert.
        receiver.onReceive(app, new Intent("ACCION_ALERTA_RESPONDER_VOY").putExtra("idAlerta", "7"));
        assertEquals("4", server.answers.get("7").get("u1"));
        Intent geo = shadowOf(app).getNextStartedService();
        assertEquals(".GeolocService 15", geo.getComponent().getShortClassName() + " " + geo.getIntExtra("minutos", 0));
        assertEquals(".AlertaService", nextStopped());

        // With automatic geolocation off and mode 2, VOY still records "4" and NO VOY records "3".
        // Neither answer starts or stops any service.
        prefs().edit().putBoolean("Conf_GeoAutomatico", false).putInt("Conf_Alerta_Modo", 2).commit();
        receiver.onReceive(app, new Intent("ACCION_ALERTA_RESPONDER_VOY").putExtra("idAlerta", "8"));
        receiver.onReceive(app, new Intent("ACCION_ALERTA_RESPONDER_NOVOY").putExtra("idAlerta", "9"));
        assertEquals("4", server.answers.get("8").get("u1"));
        assertEquals("3", server.answers.get("9").get("u1"));
        assertNull(nextStarted());
        assertNull(nextStopped());

        // Each stop action stops its own service, and the stops are recorded in the order they
        // were received.
        receiver.onReceive(app, new Intent("ACCION_ALERTA_STOP_SERVICE"));
        receiver.onReceive(app, new Intent("ACCION_GEOLOC_STOP_SERVICE"));
        receiver.onReceive(app, new Intent("ACCION_POLLING_STOP_SERVICE"));
        assertEquals(".AlertaService", nextStopped());
        assertEquals(".GeolocService", nextStopped());
        assertEquals(".AlertaServicePolling", nextStopped());

        // An unknown action starts nothing, stops nothing and sends no request; the request count
        // taken before it proves the last point.
        int sent = server.received.size();
        receiver.onReceive(app, new Intent("OTRA"));
        assertNull(nextStarted());
        assertNull(nextStopped());
        assertEquals(sent, server.received.size());
    }

    @Test public void soundForEachPosition() {
        // The array index is the sound position. Positions 0, 17 and 19 map to the base
        // alert1sound, and so does -1, the out-of-range case checked after the loop.
        int[] sounds = {R.raw.alert1sound, R.raw.alert1sound0, R.raw.alert1sound1, R.raw.alert1sound12, R.raw.alert1sound13,
                R.raw.alert1sound14, R.raw.alert1sound15, R.raw.alert1sound16, R.raw.alert1sound18, R.raw.alert1sound19,
                R.raw.alert1sound2, R.raw.alert1sound17, R.raw.alert1sound11, R.raw.alert1sound10, R.raw.alert1sound3,
                R.raw.alert1sound4, R.raw.alert1sound9, R.raw.alert1sound, R.raw.alert1sound8, R.raw.alert1sound};
        for (int position = 0; position < sounds.length; position++) {
            assertEquals("position " + position, sounds[position], AlertSoundPlayer.getSoundResourceId(position));
        }
        assertEquals(R.raw.alert1sound, AlertSoundPlayer.getSoundResourceId(-1));
    }

    @Test public void volumeArithmetic() {
        // Each setter returns the volume held before the call. Music at 50 percent of its 15
        // steps, which is 7.5, becomes 8, and 5 percent, which is 0.75, becomes 1. The
        // notification stream goes to 2 and then to 4. lastMusicVolume and lastNotificationVolume
        // end up holding the values returned by the last call of each setter.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0); audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
        assertEquals(4, AlertSoundPlayer.setMusicVolume(app, 50));
        assertEquals("8/1", volumes());
        assertEquals(8, AlertSoundPlayer.setMusicVolume(app, 5));
        assertEquals(1, AlertSoundPlayer.setNotificationVolume(app, 10));
        assertEquals("1/2", volumes());
        assertEquals(2, AlertSoundPlayer.setNotificationVolume(app, 50));
        assertEquals("1/4", volumes());
        assertEquals("8/2", AlertSoundPlayer.lastMusicVolume + "/" + AlertSoundPlayer.lastNotificationVolume);
    }
}
