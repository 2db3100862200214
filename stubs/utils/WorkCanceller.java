// Stand-in for WorkManager's CancelWorkRunnable: cancels the running work with the given id.
package utils;

import java.util.concurrent.Future;

import work.WorkManagerCore;

public final class WorkCanceller {
    public static void cancel(WorkManagerCore workManager, String id) {
        Future<?> running = workManager.runningWork.remove(id);
        if (running != null) {
            running.cancel(true);
        }
    }
}
