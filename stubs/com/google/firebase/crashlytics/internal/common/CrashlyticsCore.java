// Stand-in for the Crashlytics core: its start time, its workers and its controller.
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

public class CrashlyticsCore {
    public final long startTime = System.currentTimeMillis();
    public final CrashlyticsWorkers crashlyticsWorkers = new CrashlyticsWorkers();
    public final CrashlyticsController controller = new CrashlyticsController();
}
