// Stand-in for AndroidX WorkManager: runs the workers in this process. One-time work runs at once on the caller's thread; periodic work runs at once and then each interval, and RETRY runs again after the backoff, on a daemon scheduler.
package androidx.work;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Nothing is persisted: work lives only in this object's map and scheduler and ends with the
 * process, unlike WorkManager, which stores requests in its database and runs them again after a
 * restart.
 */
public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static final long MAX_BACKOFF_MILLIS = 5 * 60 * 60 * 1000L;
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Work> uniqueWork = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    // One instance per application; a new application (a new process) drops the old one's work.
    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) instance.scheduler.shutdownNow();
            instance = new WorkManager(appContext);
        }
        return instance;
    }

    public void enqueue(WorkRequest request) {
        new Work(request).run();
    }

    // Unique periodic work: a new request under the same name replaces the old one.
    public void enqueueUniquePeriodicWork(String name, PeriodicWorkRequest request) {
        // Takes no ExistingPeriodicWorkPolicy, unlike WorkManager, so an existing entry under the
        // name is always cancelled and replaced.
        Work work = new Work(request);
        Work old;
        synchronized (this.uniqueWork) {
            old = this.uniqueWork.put(name, work);
        }
        if (old != null) old.cancel();
        work.run();
    }

    // Cancels the unique work of that name; a worker running it gets onStopped.
    public void cancelUniqueWork(String name) {
        Work old;
        synchronized (this.uniqueWork) {
            old = this.uniqueWork.remove(name);
        }
        if (old != null) old.cancel();
    }

    private final class Work implements Runnable {
        private final WorkRequest request;
        private int attempt;
        private volatile boolean cancelled;
        private volatile Worker running;
        private ScheduledFuture<?> next;

        Work(WorkRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (this.cancelled) return;
            WorkSpec spec = this.request.workSpec;
            Result result;
            try {
                this.running = spec.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(spec.input));
                result = this.running.doWork();
            } catch (Exception e) {
                Log.e(TAG, spec.workerClass.getName() + " failed", e);
                result = new Result.Failure();
            } finally {
                this.running = null;
            }
            long delay;
            if (result instanceof Result.Retry) {
                this.attempt++;
                delay = spec.backoffPolicy == WorkRequest.Builder.LINEAR
                        ? spec.backoffDelayDuration * this.attempt
                        : spec.backoffDelayDuration << Math.min(this.attempt - 1, 20);
                delay = Math.min(delay, MAX_BACKOFF_MILLIS);
            } else {
                this.attempt = 0;
                if (spec.intervalDuration <= 0) return;
                delay = spec.intervalDuration;
            }
            synchronized (this) {
                if (!this.cancelled && !scheduler.isShutdown()) {
                    this.next = scheduler.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
        }

        void cancel() {
            synchronized (this) {
                this.cancelled = true;
                if (this.next != null) this.next.cancel(false);
            }
            Worker worker = this.running;
            if (worker != null) worker.onStopped();
        }
    }
}
