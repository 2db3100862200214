// Stand-in for AndroidX WorkManager's WorkerParameters: what a worker is started with.
package androidx.work;

import work.Data;

public final class WorkerParameters {
    // The input Data of the work request.
    public final Data b;

    public WorkerParameters(Data input) {
        this.b = input;
    }
}
