// Stand-in for the Crashlytics log step: writes a message, with the millis since the core started, to the Android log.
package u2;

import android.util.Log;

public final class n_2 implements Runnable {
    private final p_2 core;
    private final long elapsedMillis;
    private final String message;

    // mode 0 is the only kind: a log line.
    public n_2(p_2 core, long elapsedMillis, String message, int mode) {
        this.core = core;
        this.elapsedMillis = elapsedMillis;
        this.message = message;
    }

    @Override
    public void run() {
        Log.i("FirebaseCrashlytics", (core.d + elapsedMillis) + " " + message);
    }
}
