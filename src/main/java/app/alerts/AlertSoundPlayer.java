/*
 * Plays looping alert sounds through the one MediaPlayer held in player, and sets the music and
 * notification stream volumes. playSound picks a bundled sound by position and playUri prepares
 * any URI asynchronously; both fall back to playDefaultSound, the system default ringtone, when a
 * step throws or the async player reports an error. Each play method builds its new player before
 * releasing the old one, so one plays at a time. The volume setters treat their argument as a
 * percentage of the stream maximum and keep the previous level in static fields.
 */
package app.alerts;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import app.store.AppSettings;

import com.gardaren.alerthor.AlertaService;
import com.gardaren.alerthor.R;

/**
 * Only playUri registers this object as a listener, so in this class onPrepared and onError fire
 * only for players it starts.
 */
public final class AlertSoundPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Stream levels read just before the latest volume change; each call overwrites them, so only
     * the most recent prior level is kept.
     */
    public static int lastMusicVolume;
    public static int lastNotificationVolume;
    /**
     * The single player this object owns; each play method releases the previous one before
     * storing its replacement here.
     */
    public MediaPlayer player;
    /**
     * Context passed to MediaPlayer.create and AppSettings.create; it must be set before any play
     * method runs.
     */
    public AlertaService service;

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("DEV", "AudioUtils onPrepared MediaPlayer");
        // Runs once prepareAsync from playUri completes; looping and volume were already set
        // before preparation began.
        mediaPlayer.start();
    }

    /**
     * Returning true marks the error handled, so the completion listener isn't called. If stopping
     * throws, it returns false instead. Either way the default ringtone plays in its place.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("DEV", "AudioUtils onError MediaPlayer what:" + what + " extra:" + extra);
        try {
            AppSettings.create(service);
            mediaPlayer.stop();
            return true;
        } catch (Exception e) {
            Log.e("DEV", "AudioUtils onError sonar()");
            return false;
        } finally {
            playDefaultSound();
        }
    }

    public static int setMusicVolume(ContextWrapper contextWrapper, int volumen) {
        AudioManager audioManager = (AudioManager) contextWrapper.getSystemService(Context.AUDIO_SERVICE);
        int maxVolumen = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales the percentage to the stream's steps, e.g. max 15 and volumen 50 gives 0.15 * 50
        // = 7.5, rounded to 8.
        int volumenCalculado = Math.round((maxVolumen / 100f) * volumen);
        Log.d("DEV", "CambiarVolumenSistemaMusic maxVolumen: " + maxVolumen);
        Log.d("DEV", "CambiarVolumenSistemaMusic currentVolume: " + currentVolume);
        Log.d("DEV", "CambiarVolumenSistemaMusic volumen: " + volumen);
        Log.d("DEV", "CambiarVolumenSistemaMusic volumenCalculado: " + volumenCalculado);
        if (audioManager.isMusicActive()) {
            Log.d("DEV", "AudioManager isMusicActive TRUE");
        }
        // The new level is applied without a feedback sound or vibration, while the level read
        // before the change is what gets returned.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumenCalculado, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        lastMusicVolume = currentVolume;
        return currentVolume;
    }

    public static int setNotificationVolume(Context context, int volumen) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolumen = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int volumenCalculado = Math.round((maxVolumen / 100f) * volumen);
        // Keeps the notification stream audible, e.g. max 7 and volumen 10 gives 0.07 * 10 = 0.7,
        // rounded to 1, then raised to 2.
        if (volumenCalculado < 2) {
            volumenCalculado = 2;
        }
        Log.d("DEV", "CambiarVolumenSistemaNotificaciones maxVolumen: " + maxVolumen);
        Log.d("DEV", "CambiarVolumenSistemaNotificaciones currentVolume: " + currentVolume);
        Log.d("DEV", "CambiarVolumenSistemaNotificaciones volumen: " + volumen);
        Log.d("DEV", "CambiarVolumenSistemaNotificaciones volumenCalculado: " + volumenCalculado);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volumenCalculado, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        lastNotificationVolume = currentVolume;
        return currentVolume;
    }

    /**
     * Maps a 1-based position to a bundled sound; position 17 and any unmatched value, such as 0
     * or 19, share the same resource.
     */
    public static int getSoundResourceId(int sound) {
        Log.d("DEV", "AudioUtils getSoundResourceIDByPosition: position: " + sound);
        switch (sound) {
            case 1:
                return R.raw.alert1sound0;
            case 2:
                return R.raw.alert1sound1;
            case 3:
                return R.raw.alert1sound12;
            case 4:
                return R.raw.alert1sound13;
            case 5:
                return R.raw.alert1sound14;
            case 6:
                return R.raw.alert1sound15;
            case 7:
                return R.raw.alert1sound16;
            case 8:
                return R.raw.alert1sound18;
            case 9:
                return R.raw.alert1sound19;
            case 10:
                return R.raw.alert1sound2;
            case 11:
                return R.raw.alert1sound17;
            case 12:
                return R.raw.alert1sound11;
            case 13:
                return R.raw.alert1sound10;
            case 14:
                return R.raw.alert1sound3;
            case 15:
                return R.raw.alert1sound4;
            case 16:
                return R.raw.alert1sound9;
            case 17:
                return R.raw.alert1sound;
            case 18:
                return R.raw.alert1sound8;
            default:
                return R.raw.alert1sound;
        }
    }

    public void playSound(int soundType) {
        float soundVolumen = 1;
        int soundId = getSoundResourceId(soundType);
        Log.d("DEV", "sonar sonido vol: " + soundVolumen);
        Log.d("DEV", "sonar sonido item: " + soundType);
        Log.d("DEV", "sonar sonido resID: " + soundId);
        try {
            // Built before the old player is released; an exception here or in any later step
            // switches to the default ringtone, which releases the current player itself.
            MediaPlayer mediaPlayer = MediaPlayer.create(this.service, soundId);
            release();
            this.player = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            // Looping keeps the alert sounding until the next play call or release.
            this.player.setLooping(true);
            this.player.setVolume(soundVolumen, soundVolumen);
            this.player.start();
        } catch (Exception e) {
            Log.e("DEV", "Error al sonar", e);
            playDefaultSound();
        }
    }

    public void playDefaultSound() {
        float soundVolumen = 1;
        Uri defaultRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI;
        Log.d("DEV", "sonarDefault sonido vol: " + soundVolumen);
        Log.d("DEV", "sonarDefault sonido Default: " + defaultRingtoneUri);
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(this.service, defaultRingtoneUri);
            release();
            this.player = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            this.player.setLooping(true);
            this.player.setVolume(soundVolumen, soundVolumen);
            this.player.start();
        } catch (Exception e) {
            Log.e("DEV", "Error al sonarFile", e);
        }
    }

    /**
     * Releases the current player, if any; a released player plays no more and calls back no
     * listener.
     */
    public void release() {
        if (this.player != null) {
            this.player.release();
        }
    }

    public void playUri(String uri) {
        float soundVolumen = 1;
        Log.d("DEV", "sonarUri sonido vol: " + soundVolumen);
        Log.d("DEV", "sonarUri sonido uri: " + uri);
        try {
            // Unlike MediaPlayer.create, a bare player is not prepared, so playback waits for
            // prepareAsync and onPrepared.
            MediaPlayer mediaPlayer = new MediaPlayer();
            release();
            this.player = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            // An unusable source throws here and the catch plays the default ringtone; errors
            // found later, while preparing, arrive in onError instead.
            this.player.setDataSource(uri);
            this.player.setLooping(true);
            this.player.setVolume(soundVolumen, soundVolumen);
            this.player.setOnPreparedListener(this);
            this.player.setOnErrorListener(this);
            // Returns at once; playback starts in the onPrepared callback.
            this.player.prepareAsync();
        } catch (Exception e) {
            Log.e("DEV", "Error al sonarFile", e);
            playDefaultSound();
        }
    }

}
