/*
 * Packs sixteen numbered deferred actions, plus a default one, into a single Runnable. run()
 * switches on kind and casts target and argument to the types that case expects, so a mismatched
 * pairing fails only at run time with a ClassCastException. The actions cover serial executor
 * hand-off, completing futures and task sources, thread priority setup, lazy dependency injection,
 * stopping jobs and work, constraint and execution listener notification, font callbacks, report
 * upload, intent handling, and Crashlytics session and non-fatal handling. All three fields are
 * final and set once, so an instance always runs the same case.
 */
package app.tasks;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.CancelWorkRunnable;
import androidx.work.impl.utils.SerialExecutorImpl;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.concurrent.CustomThreadFactory;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.CrashlyticsUncaughtExceptionHandler;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.metadata.EventMetadata;
import com.google.firebase.crashlytics.internal.send.ReportQueue;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.WithinAppServiceBinder.IntentHandler;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Runs one of several deferred actions, selected by {@code kind}. */
public final class DispatchRunnable implements Runnable {
   /**
    * Kinds 0 to 15 have their own case; any other value falls to the default branch, which expects
    * a TimeLimiter target and a StartStopToken argument.
    */
   public final int kind;
   public final Object argument;
   public final Object target;

   /**
    * Callers must pick target and argument types that match the chosen kind; nothing checks them
    * here.
    */
   public DispatchRunnable(Object target, int kind, Object argument) {
       this.kind = kind;
       this.target = target;
       this.argument = argument;
   }

    /**
     * While the LazySet has not built actualSet, the provider is queued unresolved in providers;
     * once actualSet exists, provider.get() is called at once and its value is added. Locking on
     * the set keeps this check and add atomic against other code that synchronizes on the same
     * set.
     */
    private final void deliverResult() {
        LazySet listeners = (LazySet) target;
        Provider provider = (Provider) argument;
        synchronized (listeners) {
            if (listeners.actualSet == null) {
                listeners.providers.add(provider);
            } else {
                listeners.actualSet.add(provider.get());
            }
        }
    }

    /**
     * Reports workId to every outer listener, passing false as the second flag, while
     * processor.mLock is held. Listeners therefore run under that lock, and other code that takes
     * the same lock cannot change the list during the loop.
     */
    private final void notifyListeners() {
        Processor processor = (Processor) target;
        WorkGenerationalId workId = (WorkGenerationalId) argument;
        synchronized (processor.mLock) {
            ArrayList listeners = processor.mOuterListeners;
            int size = listeners.size();
            for (int i = 0; i < size; ++i) {
                ((ExecutionListener) listeners.get(i)).onExecuted(workId, false);
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                final SerialExecutorImpl taskpool = (SerialExecutorImpl) this.target;
                final Runnable task = (Runnable) this.argument;
                try {
                    task.run();
                    return;
                } finally {
                    // scheduleNext sits in finally so the serial queue moves on even when the task
                    // throws; the exception still propagates to the caller.
                    taskpool.scheduleNext();
                }
            case 12:
                final Callable callable = (Callable) this.target;
                // The Completer's future receives either the value from call() or the exception it
                // threw, never both.
                final ResolvableFuture future = (ResolvableFuture) ((CallbackToFutureAdapter.Completer) this.argument).future;
                try {
                    future.complete(callable.call());
                    return;
                } catch (Exception e) {
                    future.setException(e);
                    return;
                }
            case 11:
                final CustomThreadFactory threadfactory = (CustomThreadFactory) this.target;
                final Runnable prioritizedTask = (Runnable) this.argument;
                // The priority and the StrictMode policy apply to the current thread, which is the
                // one that then runs prioritizedTask; a null policy leaves the thread's existing
                // policy in place.
                android.os.Process.setThreadPriority(threadfactory.threadPriority);
                final StrictMode.ThreadPolicy strictMode = threadfactory.threadPolicy;
                if (strictMode != null) {
                    StrictMode.setThreadPolicy(strictMode);
                }
                prioritizedTask.run();
                return;
            case 10:
                this.deliverResult();
                return;
            case 4:
                // The target is cast to JobInfoSchedulerService but used only through the
                // JobService API.
                final JobService jobService = (JobInfoSchedulerService) this.target;
                final JobParameters jobParameters = (JobParameters) this.argument;
                // false tells the scheduler that the job has finished and needs no reschedule.
                jobService.jobFinished(jobParameters, false);
                return;
            case 9:
                final OptionalProvider deferred = (OptionalProvider) this.target;
                final Provider provided = (Provider) this.argument;
                // provide is accepted only while delegate is still EMPTY_PROVIDER; a second call
                // reaches the throw below.
                if (deferred.delegate == OptionalProvider.EMPTY_PROVIDER) {
                    final Deferred.DeferredHandler pendingHandler;
                    synchronized (deferred) {
                        pendingHandler = deferred.handler;
                        deferred.handler = null;
                        deferred.delegate = provided;
                    }
                    // The pending handler is taken and cleared under the lock, then called outside
                    // it with the new provider.
                    pendingHandler.handle(provided);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 2:
                final Iterator iterator = ((List) this.target).iterator();
                final ConstraintTracker tracker = (ConstraintTracker) this.argument;
                // Each listener receives tracker.currentState as it reads at that listener's own
                // iteration.
                while (iterator.hasNext()) {
                    ((ConstraintListener) iterator.next()).onConstraintChanged(tracker.currentState);
                }
                return;
            // A failure from call() becomes the completion's exception; nothing is rethrown.
            case 6:
                final Callable source = (Callable) this.target;
                final TaskCompletionSource completion = (TaskCompletionSource) this.argument;
                try {
                    completion.setResult(source.call());
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            case 8:
                final Runnable command = (Runnable) this.target;
                // The same hand-off as kind 7, with the roles swapped: the Runnable is the target
                // and the executor is the argument.
                final SerialExecutorImpl executor = (SerialExecutorImpl) this.argument;
                try {
                    command.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            default:
                // Stops the work identified by the token through the limiter's launcher, passing 3
                // as the stop reason argument.
                final TimeLimiter timer = (TimeLimiter) this.target;
                final StartStopToken token = (StartStopToken) this.argument;
                ((WorkLauncher) timer.launcher).stopWork(token, 3);
                return;
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 1:
                final ReportQueue queue = (ReportQueue) this.target;
                final CountDownLatch latch = (CountDownLatch) this.argument;
                try {
                    final TransportImpl transport = queue.transport;
                    final Priority priority = Priority.HIGHEST;
                    // The upload uses the transport's context with its priority set to HIGHEST.
                    final TransportContext context = ((TransportContext) transport.transportContext).withPriority(priority);
                    TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1);
                } catch (Exception ex) {
                    // failures are ignored; the latch is released either way
                }
                latch.countDown();
                return;
            case 3:
                final WorkManagerImpl workManager = (WorkManagerImpl) this.target;
                // CancelWorkRunnable receives the id as the UUID's string form.
                final String id = ((UUID) this.argument).toString();
                CancelWorkRunnable.cancel(workManager, id);
                return;
            case 5:
                ((IntentHandler) this.target).handle((Intent) this.argument);
                return;
            // Opens a session with the given id, passing false as the second argument.
            case 13:
                ((CrashlyticsController) this.target).openSession((String) this.argument, Boolean.FALSE);
                return;
            case 14:
                final CrashlyticsCore crashCore = (CrashlyticsCore) this.target;
                final Throwable throwable = (Throwable) this.argument;
                // Collections.EMPTY_MAP is shared and immutable, so the event metadata carries no
                // custom keys.
                final Map map = Collections.EMPTY_MAP;
                final CrashlyticsController controller = crashCore.controller;
                final Thread thread = Thread.currentThread();
                final long currentTimeMillis = System.currentTimeMillis();
                final CrashlyticsUncaughtExceptionHandler uncaughtHandler = controller.uncaughtHandler;
                // skip while an uncaught exception is being handled
                if (uncaughtHandler == null || !uncaughtHandler.handlingException.get()) {
                    // Converts to whole seconds by truncating division; for example, 12345678 ms
                    // becomes 12345 s.
                    final long timestampSeconds = currentTimeMillis / 1000L;
                    final String sessionId = controller.currentSessionId();
                    if (sessionId == null) {
                        // Without an open session, the throwable is dropped after this warning.
                        Log.w("FirebaseCrashlytics",
                                "Tried to write a non-fatal exception while no session was open.", null);
                    } else {
                        final EventMetadata metadata = new EventMetadata(sessionId, timestampSeconds, map);
                        final SessionReportingCoordinator coordinator = controller.reportingCoordinator;
                        final String message = "Persisting non-fatal event for session ".concat(sessionId);
                        // The message is written only when verbose logging is enabled for this
                        // tag.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        // The event is stored with type "error", and the thread recorded is the
                        // one running this runnable, not necessarily the one that threw.
                        coordinator.persistEvent(throwable, thread, "error", metadata, false);
                    }
                }
                return;
            case 15:
                this.notifyListeners();
                return;
        }
    }

    /**
     * Shortcut constructor for the non-fatal recording action, kind 14.
     */
    public DispatchRunnable(CrashlyticsCore crashCore, Throwable throwable) {
        kind = 14;
        target = crashCore;
        argument = throwable;
    }
}
