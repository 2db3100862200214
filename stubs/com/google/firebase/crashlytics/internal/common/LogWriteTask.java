// Stand-in for the Crashlytics log step: writes a message, with the millis since the core started, to the Android log.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public final class LogWriteTask implements Runnable {
    private final CrashlyticsCore core;
    private final long elapsedMillis;
    private final String message;

    // mode 0 is the only kind: a log line.
    public LogWriteTask(CrashlyticsCore core, long elapsedMillis, String message, int mode) {
        this.core = core;
        this.elapsedMillis = elapsedMillis;
        this.message = message;
    }

    @Override
    public void run() {
        Log.i("FirebaseCrashlytics", (core.startTime + elapsedMillis) + " " + message);
    }
}
