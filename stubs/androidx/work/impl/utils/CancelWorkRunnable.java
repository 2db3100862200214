// Stand-in for WorkManager's CancelWorkRunnable: cancels the running work with the given id.
package androidx.work.impl.utils;

import androidx.work.impl.WorkManagerImpl;

import java.util.concurrent.Future;

public final class CancelWorkRunnable {
    public static void cancel(WorkManagerImpl workManager, String id) {
        Future<?> running = workManager.runningWork.remove(id);
        if (running != null) {
            running.cancel(true);
        }
    }
}
