// Stand-in for WorkManager's Logger.tagWithPrefix: log tags "WM-" plus at most 20 characters of the name.
package settings;

public final class WorkLogger {
    private WorkLogger() {
    }

    public static String tag(String name) {
        return "WM-" + (name.length() >= 20 ? name.substring(0, 20) : name);
    }
}
