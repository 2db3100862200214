// Stand-in for the Crashlytics core: its start time d and its workers o.
package u2;

public class p_2 {
    public final long d = System.currentTimeMillis();
    public final CrashlyticsWorkers o = new CrashlyticsWorkers();
}
