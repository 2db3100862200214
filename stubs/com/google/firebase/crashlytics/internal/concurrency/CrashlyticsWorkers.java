// Stand-in for the Crashlytics workers: the common worker.
package com.google.firebase.crashlytics.internal.concurrency;

public class CrashlyticsWorkers {
    public final CrashlyticsWorker common = new CrashlyticsWorker();
}
