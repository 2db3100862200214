/*
 * Records text-to-speech readiness: SUCCESS sets AppUtils.speechEnabled to true, and any other
 * status sets it false and logs an error.
 */
package app.alerts;

import android.speech.tts.TextToSpeech;
import android.util.Log;

public final class TtsReadyListener implements TextToSpeech.OnInitListener {
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            AppUtils.speechEnabled = true;
            return;
        }
        AppUtils.speechEnabled = false;
        Log.e("DEV", "TextToSpeech onInit ERROR");
    }
}
