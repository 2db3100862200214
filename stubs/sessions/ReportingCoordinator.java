// Stand-in for the crash reporter's session reporting coordinator (crash reports can't be sent): logs each event.
package sessions;

import android.util.Log;

import events.EventInfo;

public class ReportingCoordinator {
    public void persistEvent(Throwable throwable, Thread thread, String type, EventInfo info, boolean fatal) {
        Log.w("FirebaseCrashlytics", type + " event in session " + info.sessionId + " at " + info.timestampSeconds
                + " on thread " + thread.getName() + (fatal ? " (fatal)" : ""), throwable);
    }
}
