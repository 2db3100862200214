// Stand-in for the crash reporter's session reporting coordinator (crash reports can't be sent): logs each event.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import com.google.firebase.crashlytics.internal.metadata.EventMetadata;

public class SessionReportingCoordinator {
    public void persistEvent(Throwable throwable, Thread thread, String type, EventMetadata info, boolean fatal) {
        Log.w("FirebaseCrashlytics", type + " event in session " + info.sessionId + " at " + info.timestampSeconds
                + " on thread " + thread.getName() + (fatal ? " (fatal)" : ""), throwable);
    }
}
