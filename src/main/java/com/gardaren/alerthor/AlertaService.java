/*
 * Plays one alert at a time as a foreground service. onStartCommand shows the alert notification,
 * starts looping vibration, raises the notification and music volumes, plays remote audio, spoken
 * text or a local sound, and schedules a delayed stop. stopActive undoes all of it. It runs from
 * onDestroy, and also from a new start while the static isRunning flag is set, so a second alert
 * replaces the first instead of overlapping it. The current alert's extras stay in a field so
 * stopActive can post its notification again on "CHANNEL_ID_ALERTAS_M1".
 */
package com.gardaren.alerthor;

import app.tasks.AlertRunnable;

import app.store.AppSettings;

import app.service.ActionClickListener;
import app.service.StopGeolocRunnable;

import app.alerts.AlertSoundPlayer;
import app.alerts.AppUtils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AlertaService extends Service {
    /**
     * handler and stopRunnable are kept so that stopActive can cancel the pending delayed stop
     * when a new alert arrives or the service is destroyed.
     */
    public Handler handler;
    public StopGeolocRunnable stopRunnable;
    public AlertSoundPlayer audioController = null;
    public TextToSpeech tts = null;
    public Bundle extras;
    /**
     * Static and public, so the flag is shared by every instance and readable from outside. It is
     * set true in onStartCommand and false in stopActive.
     */
    public static boolean isRunning;
    /**
     * notifVolume and mediaVolume hold what setNotificationVolume and setMusicVolume return.
     * stopActive only logs them and restores the volumes from AlertSoundPlayer's static last
     * values.
     */
    public int notifVolume = 0;
    public int mediaVolume = 0;

    public AlertaService() {
        super();
        Log.d("EZE", "AlertaService constructor()");
    }

    @Override
    public void onTimeout(int startId) {
        // stopSelf leads to onDestroy and so to stopActive, which ends vibration and sound when
        // the system's foreground time limit is reached.
        stopSelf();
        super.onTimeout(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("EZE", "AlertaService onStartCommand() IsRunning: " + isRunning);
        AppSettings settings = AppSettings.create(this);
        try {
            // A start while an alert is active first tears the previous alert down, including its
            // pending delayed stop, so only the newest alert's timer survives.
            if (isRunning) {
                stopActive();
            }
            isRunning = true;
            extras = intent.getExtras();
            Log.d("EZE", "AlertaService onStartCommand() extras: " + extras);
            String speechMessage = "";
            int msgDuration = 1;

            boolean modoSpeech = settings.getFlag("Conf_Sonido_Speech");
            if (modoSpeech) {
                if (tts == null) {
                    tts = AppUtils.getTextToSpeech(this);
                }
                speechMessage = "Alerthor... " + extras.getString("tipoAlerta") + "... " + extras.getString("tituloAlerta") + "..." + extras.getString("mensajeAlerta") + ".";
                // Example: with the default of 30 the timeout is 30000 ms and msgDuration becomes
                // 6000. Without speech mode, msgDuration stays 1 and speechMessage stays empty.
                int timeout = ((SharedPreferences) settings.store).getInt("Conf_TimeOutSilenciarAlerta", 30) * 1000;
                msgDuration = timeout / 5;
            }

            if (audioController == null) {
                audioController = new AlertSoundPlayer();
                new AlertRunnable(7, audioController);
                audioController.service = this;
            }

            // From API 29 the foreground start goes through
            // ActionClickListener.startAlertForeground. Below that, startForeground uses notification
            // id 4100, which differs from polling's 4101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Q = 29
                ActionClickListener.startAlertForeground(this, AppUtils.buildAlertNotification(this, extras));
            } else {
                startForeground(4100, AppUtils.buildAlertNotification(this, extras));
            }

            // Vibrar
            boolean vibrar = ((SharedPreferences) settings.store).getBoolean("Conf_Vibrar", true);
            if (vibrar) {
                Log.d("EZE", "VibratorUtils - vibrar()");
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Patron repetido desde el indice 0 hasta que se cancele la vibracion
                vibrator.vibrate(new long[]{500, 500, 700, 500, 1000, 1000}, 0);
            }

            // Both streams are set to the same configured volume.
            notifVolume = AlertSoundPlayer.setNotificationVolume(this, settings.getVolume());
            mediaVolume = AlertSoundPlayer.setMusicVolume(this, settings.getVolume());

            // Remote audio is streamed from appUrl + "/audioConsola/" + sTipo only when
            // Conf_Sonido_Remoto is on and "sTipo" is non-empty. In every other case, speech is
            // used when Conf_Sonido_Speech is on and a TextToSpeech exists, otherwise the local
            // sound for getMusicMode() plays. Example: remote on with an empty sTipo falls through
            // to the same speech-or-sound choice as remote off.
            boolean sonidoRemoto = settings.getFlag("Conf_Sonido_Remoto");
            if (sonidoRemoto) {
                if (!extras.getString("sTipo", "").isEmpty()) {
                    String audioUrl = settings.getAppUrl() + "/audioConsola/" + extras.getString("sTipo");
                    audioController.playUri(audioUrl);
                } else {
                    if (settings.getFlag("Conf_Sonido_Speech")) {
                        if (tts != null) {
                            AppUtils.speakText(this, speechMessage, msgDuration);
                        } else {
                            int musicMode = settings.getMusicMode();
                            audioController.playSound(musicMode);
                        }
                    } else {
                        int musicMode = settings.getMusicMode();
                        audioController.playSound(musicMode);
                    }
                }
            } else {
                if (settings.getFlag("Conf_Sonido_Speech")) {
                    if (tts != null) {
                        AppUtils.speakText(this, speechMessage, msgDuration);
                    } else {
                        int musicMode = settings.getMusicMode();
                        audioController.playSound(musicMode);
                    }
                } else {
                    int musicMode = settings.getMusicMode();
                    audioController.playSound(musicMode);
                }
            }

            // Seteo el internal stop luego del tiempo de repeticion
            final int repeticionAlerta = ((SharedPreferences) settings.store).getInt("Conf_TimeOutSilenciarAlerta", 30) * 1000;
            // new Handler() binds to the calling thread's looper, which for onStartCommand is the
            // main thread. The stop therefore runs there after repeticionAlerta ms, 30000 by
            // default.
            handler = new Handler();
            stopRunnable = new StopGeolocRunnable(0, this);

            handler.postDelayed(stopRunnable, repeticionAlerta);

        } catch (Exception e) {
            // Failures are logged, saved as the last error and reported. The service still returns
            // START_REDELIVER_INTENT.
            Log.e("EZE", "AlertaService onStartCommand Exception",e);
            settings.saveError("AlertaService onStartCommand Exception:" + e.getMessage());
            // enviar error a crash
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and to
        // hand it the alert's intent again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        Log.d("EZE", "AlertaService onDestroy()");
        stopActive();
        super.onDestroy();
    }

    /**
     * Undoes what onStartCommand started. The player release and the volume restore each have their
     * own try, so a failure in one does not skip the rest.
     */
    public void stopActive() {
        Log.d("EZE", "AlertaService stopActivo");
        try {
            // Removing the callback first keeps an old delayed stop from cutting short the alert
            // that onStartCommand starts next.
            if (handler != null && stopRunnable != null) {
                handler.removeCallbacks(stopRunnable);
            }
            Log.d("EZE", "VibratorUtils - stop()");
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.cancel();
            // Stops the TextToSpeech held statically by AppUtils, not this service's tts field.
            if (AppUtils.tts != null) {
                AppUtils.tts.stop();
            }
            //silenciar
            if (audioController != null) {
                try {
                    audioController.release();
                } catch (Exception e) {
                    Log.e("EZE", "Exception AudioUtils silenciar", e);
                }
            }
            // isRunning is cleared even if releasing the player threw.
            isRunning = false;
            Log.d("EZE", "AlertaService stopActivo currentVolumeNotif:" + notifVolume + " currentVolumeMedia:" + mediaVolume);
            try {
                // Restablecer volumen default
                AudioManager mAudio = (AudioManager) getSystemService(AUDIO_SERVICE);
                // FLAG_REMOVE_SOUND_AND_VIBRATE drops any queued sound or vibration tied to these
                // volume changes.
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, AlertSoundPlayer.lastMusicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                mAudio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, AlertSoundPlayer.lastNotificationVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } catch (Exception e) {
                Log.e("EZE", "AudioUtils RestablecerVolumenDefault", e);
            }

            // The notification is rebuilt from the stored extras, so this call must stay ahead of
            // the assignment that clears them.
            AppUtils.showAlertNotification(getApplicationContext(), extras, false, "CHANNEL_ID_ALERTAS_M1");
            // Ends the speech repeats of this alert, which check that extras still holds it.
            extras = null;

        } catch (Exception e) {
            // AlertaService stopActivo Exception
            Log.e("EZE", "AlertaService stopActivo Exception", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
