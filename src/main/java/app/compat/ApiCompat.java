/*
 * Groups static helpers that forward to JobInfo.Builder content-trigger settings, ICU time zone
 * and date-format calls, and a blocking executor shutdown. The class holds no state, and each
 * forwarding method passes its arguments through unchanged. shutdownAndAwait is the only method
 * with logic of its own, and it returns only once the executor has terminated.
 */
package app.compat;

import android.app.job.JobInfo;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ApiCompat {
    public static void setContentMaxDelay(JobInfo.Builder builder, long maxUpdateDelay) {
        builder.setTriggerContentMaxDelay(maxUpdateDelay);
    }

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int triggerFlag) {
        return new JobInfo.TriggerContentUri(uri, triggerFlag);
    }

    /**
     * Blocks until the executor terminates, however long that takes; an executor that has already
     * terminated returns at once without calling shutdown.
     */
    public static void shutdownAndAwait(ExecutorService executor) {
        boolean terminated;
        boolean interrupted;
        // the common pool is never shut down on newer platforms
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && executor == ForkJoinPool.commonPool()) {
            return;
        }
        terminated = executor.isTerminated();
        interrupted = false;
        if (!terminated) {
            executor.shutdown();
            while (!terminated) {
                try {
                    // The one-day timeout only bounds a single wait; a false result loops again,
                    // so the method has no finite deadline.
                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException interruptedException) {
                    // Only the first interrupt escalates to shutdownNow; later interrupts just
                    // keep waiting.
                    if (!interrupted) {
                        executor.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // Restores the interrupt status that the catch cleared, so callers still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static void setStandaloneCapitalization(DateFormat dateFormat) {
        dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
    }

    public static void setContentUpdateDelay(JobInfo.Builder builder, long minContentUpdateDelay) {
        builder.setTriggerContentUpdateDelay(minContentUpdateDelay);
    }

    public static void addTriggerContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }

    public static void doNothing() {
    }
}
