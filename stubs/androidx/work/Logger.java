// Stand-in for WorkManager's Logger.tagWithPrefix: log tags "WM-" plus at most 20 characters of the name.
package androidx.work;

public final class Logger {
    private Logger() {
    }

    public static String tagWithPrefix(String name) {
        return "WM-" + (name.length() >= 20 ? name.substring(0, 20) : name);
    }
}
