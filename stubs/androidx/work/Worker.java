// Stand-in for AndroidX WorkManager's Worker: a unit of background work with its context and parameters.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    // The application context the work runs with.
    public final Context mAppContext;
    // The parameters the work was started with (its input Data).
    public final WorkerParameters mWorkerParams;

    public Worker(Context context, WorkerParameters params) {
        this.mAppContext = context;
        this.mWorkerParams = params;
    }

    // Runs the work and says how it ended.
    public abstract Result doWork();

    // Called when the work is cancelled while it runs.
    public void onStopped() {
    }
}
