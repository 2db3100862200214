// Stand-in for the Crashlytics workers: the common worker a.
package u2;

public class CrashlyticsWorkers {
    public final CrashlyticsWorker a = new CrashlyticsWorker();
}
