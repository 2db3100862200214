// Stand-in for Firebase Crashlytics (crash reports can't be sent here): recorded exceptions go to the Android log.
package q2;

import android.util.Log;

import u2.p_2;

public class c {
    private static c instance;

    public final p_2 a = new p_2();

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void b(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
