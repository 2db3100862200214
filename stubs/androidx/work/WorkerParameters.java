// Stand-in for AndroidX WorkManager's WorkerParameters: what a worker is started with.
package androidx.work;

public final class WorkerParameters {
    // The input Data of the work request.
    public final Data mInputData;

    public WorkerParameters(Data input) {
        this.mInputData = input;
    }
}
