// Stand-in for AndroidX WorkManager's Worker: a unit of background work with its context and parameters.
package androidx.work;

import android.content.Context;

import work.Result;

public abstract class Worker {
    // The application context the work runs with.
    public final Context a_3;
    // The parameters the work was started with (its input Data).
    public final WorkerParameters b;

    public Worker(Context context, WorkerParameters params) {
        this.a_3 = context;
        this.b = params;
    }

    // doWork: runs the work and says how it ended.
    public abstract Result d();

    // onStopped: called when the work is cancelled while it runs.
    public void b() {
    }
}
