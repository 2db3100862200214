// Stand-in for Firebase Crashlytics (crash reports can't be sent here): recorded exceptions go to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
