/*
 * Accepts text-to-speech initialization callbacks and ignores every status it receives.
 */
package app.alerts;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public void onInit(int status) {
    }
}
