/*
 * Bundles many unrelated callbacks in one class. Each instance stores a mode number and two
 * operands, and the interface method the caller invokes decides which work runs. In the methods
 * that switch on mode, the mode then picks a branch. Every branch casts target and argument to the
 * types it needs, so whoever builds an instance must pair mode and operands to match. The work
 * covers chaining two event handlers, queuing steps for a CallbackToFutureAdapter completer,
 * loading stored events with their metadata, building component values, clearing a pending token
 * request, reacting to finished tasks, and deleting or counting events.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.DirectExecutor;
import androidx.work.ExecuteAsyncCancelListener;
import androidx.work.ExecuteAsyncStep;
import androidx.work.ForegroundInfo;

import app.store.AppSettings;

import com.gardaren.alerthor.MainActivity;
import com.gardaren.alerthor.WorkerSincronizador;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewInfoImpl;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewResultReceiver;
import com.google.firebase.ApplicationInfoApi24;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.LogWriteTask;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.RequestDeduplicator;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * handle, apply and then ignore mode entirely. attachCompleter, create, onComplete and execute
 * each treat one or two mode values specially and send every other value to their default branch.
 * An operand of the wrong type fails with a ClassCastException only when its branch runs.
 */
public final class CallbackDispatcher implements OnCompleteListener, SynchronizationGuard.CriticalSection, Continuation, SQLiteEventStore.Function, ComponentFactory, EventHandler, CallbackToFutureAdapter.Resolver {
    // Selects which callback this instance performs.
    public final int mode;
    /**
     * First operand, such as an executor, store, registry, manager or uploader. Its type depends
     * on the branch that reads it.
     */
    public final Object target;
    /**
     * Second operand, such as a continuation, request key, activity, context or event collection,
     * cast per branch like target.
     */
    public final Object argument;

    /**
     * Fixes mode 11, which reaches the default branch of attachCompleter, pairing an executor with a
     * continuation.
     */
    public CallbackDispatcher(Executor executor, kotlin.jvm.functions.Function0 continuation) {
        this.mode = 11;
        this.target = executor;
        // The cast throws ClassCastException unless the function is a kotlin.jvm.internal.Lambda
        // subclass.
        this.argument = (kotlin.jvm.internal.Lambda) continuation;
    }

    @Override
    public final void handle(Event event) {
        // Both handlers get the same event in order. If the first throws, the second is never
        // called.
        EventHandler firstHandler = (EventHandler) this.target;
        EventHandler secondHandler = (EventHandler) this.argument;
        firstHandler.handle(event);
        secondHandler.handle(event);
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.mode) {
            case 10:
                Executor executor = (Executor) this.target;
                ForegroundInfo foregroundInfo = (ForegroundInfo) this.argument;
                // The same flag object goes to both the cancel listener and the queued step. That
                // shared object is how the two are linked.
                AtomicBoolean cancelled = new AtomicBoolean(false);
                ExecuteAsyncCancelListener cancelListener = new ExecuteAsyncCancelListener(cancelled, 0);
                ResolvableFuture cancellationFuture = completer.cancellationFuture;
                // completer.cancellationFuture may be null. Then no listener is registered and the flag shared with
                // the queued task stays false.
                if (cancellationFuture != null) {
                    // DirectExecutor runs the listener directly instead of posting it to another
                    // executor.
                    cancellationFuture.addListener(cancelListener, DirectExecutor.INSTANCE);
                }
                // The step only queues here. attachCompleter returns at once, and the completer is
                // resolved later by the queued step.
                executor.execute(new ExecuteAsyncStep(cancelled, completer, foregroundInfo, 2));
                // CallbackToFutureAdapter uses the returned object only as a debug label for the
                // future.
                return "setForegroundAsync";
            // Mirrors mode 10 but runs a continuation, and its cancel listener is built with
            // variant 1 instead of 0.
            default:
                Executor continuationExecutor = (Executor) this.target;
                kotlin.jvm.internal.Lambda continuation = (kotlin.jvm.internal.Lambda) this.argument;
                AtomicBoolean continuationCancelled = new AtomicBoolean(false);
                ExecuteAsyncCancelListener continuationCancelListener = new ExecuteAsyncCancelListener(continuationCancelled, 1);
                ResolvableFuture continuationCancellation = completer.cancellationFuture;
                if (continuationCancellation != null) {
                    continuationCancellation.addListener(continuationCancelListener, DirectExecutor.INSTANCE);
                }
                continuationExecutor.execute(new ExecuteAsyncStep(continuationCancelled, completer, (kotlin.jvm.functions.Function0) continuation));
                // Unit serves as the debug label in this branch.
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Returns at most config.loadBatchSize events for the request's backend, each with its stored
     * metadata merged in. For example, with a limit of 200 and 150 events at the request's
     * priority, only 50 more are loaded from the other priorities.
     */
    @Override
    public final Object apply(Object db) {
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        TransportContext request = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) db;
        EventStoreConfig config = store.config;
        // Events at the request's own priority are loaded first, up to the limit config.loadBatchSize. The
        // remaining room is then filled from the other priorities in enum order.
        ArrayList events = store.loadEvents(database, request, config.loadBatchSize);
        for (Priority priority : Priority.values()) {
            if (priority != request.priority) {
                int remaining = config.loadBatchSize - events.size();
                // The loop stops once the batch is full, so no query runs with a zero limit.
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, request.withPriority(priority), remaining));
            }
        }
        HashMap metadataByEvent = new HashMap();
        // Builds a comma-separated id list. Events with ids 3, 7 and 9 give "event_id IN (3,7,9)".
        StringBuilder where = new StringBuilder("event_id IN (");
        int index = 0;
        while (index < events.size()) {
            where.append(((PersistedEvent) events.get(index)).id);
            index++;
            if (index < events.size()) {
                where.append(',');
            }
        }
        where.append(')');
        // Columns come back in the listed order, so index 0 is the id, 1 the name and 2 the value.
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, where.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id, and an event's set is created on its first row.
                Set metadata = (Set) metadataByEvent.get(Long.valueOf(eventId));
                if (metadata == null) {
                    metadata = new HashSet();
                    metadataByEvent.put(Long.valueOf(eventId), metadata);
                }
                metadata.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        // iterator.set swaps entries in place, so the order from loading is kept. Events with no
        // metadata rows stay as loaded.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) iterator.next();
            long id = event.id;
            if (metadataByEvent.containsKey(Long.valueOf(id))) {
                EventInternal.Builder builder = event.event.toBuilder();
                for (SQLiteEventStore.Metadata entry : (Set<SQLiteEventStore.Metadata>) metadataByEvent.get(Long.valueOf(id))) {
                    builder.addMetadata(entry.key, entry.value);
                }
                // The rebuilt event keeps its id and transport context, and only its payload gains
                // the metadata.
                iterator.set(new PersistedEvent(id, event.transportContext, builder.build()));
            }
        }
        return events;
    }

    /**
     * Mode 7 derives a LibraryVersion from the app context. Every other mode runs the component's
     * own factory inside a named trace section.
     */
    @Override
    public final Object create(ComponentContainer container) {
        switch (this.mode) {
            case 7:
                String name = (String) this.target;
                LibraryVersionComponent.VersionExtractor extractor = (LibraryVersionComponent.VersionExtractor) this.argument;
                Context context = (Context) container.get(Context.class);
                // Each branch below reports this initial value when its information is
                // unavailable.
                String value = "";
                // extractor.kind picks what to report. Kind 21 is the target SDK, 22 the minimum
                // SDK, 23 the device type, and any other kind the installer package.
                switch (extractor.kind) {
                    default:
                        // getInstallerPackageName returns null when the installer is unknown. The
                        // initial value is then kept.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.safeValue(installerPackageName);
                        }
                        return new LibraryVersion(name, value);
                    case 21:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        return new LibraryVersion(name, applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : value);
                    case 22:
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // ApplicationInfo only exposes the minimum SDK from API 24 (N), so older
                        // devices keep the initial value.
                        if (appInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            value = String.valueOf(ApplicationInfoApi24.getMinSdkVersion(appInfo));
                        }
                        return new LibraryVersion(name, value);
                    case 23:
                        // Checks run in order and the first match wins: television, watch,
                        // automotive (API 23 and up), embedded (API 26 and up). A device with none
                        // of these features keeps the initial value.
                        int sdk = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (sdk >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (sdk >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        return new LibraryVersion(name, value);
                }
            default:
                String sectionName = (String) this.target;
                Component component = (Component) this.argument;
                try {
                    Trace.beginSection(sectionName);
                    // endSection runs in finally, so the section closes even when the factory
                    // throws.
                    return component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
        }
    }

    /**
     * Removes the finished request for this key and returns the same task, so later links in the
     * chain still see its result or failure. The removal happens while holding the registry's own
     * lock.
     */
    @Override
    public final Object then(Task task) {
        RequestDeduplicator registry = (RequestDeduplicator) this.target;
        String key = (String) this.argument;
        synchronized (registry) {
            registry.getTokenRequests.remove(key);
        }
        return task;
    }

    /**
     * Mode 0 continues an in-app review request, mode 1 stores a push token, and any other mode
     * tells the intent service that the task for this intent is done.
     */
    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                ReviewManager reviewManager = (ReviewManager) this.target;
                Activity activity = (MainActivity) this.argument;
                if (task.isSuccessful()) {
                    ReviewInfoImpl reviewInfo = (ReviewInfoImpl) ((ReviewInfo) task.getResult());
                    Task flow;
                    // When isNoOp is set, no dialog activity is started.
                    if (reviewInfo.isNoOp) {
                        flow = Tasks.forResult(null);
                    } else {
                        // The review's pending intent is launched through the Play Core dialog
                        // activity. The ReviewResultReceiver completes the completion source on
                        // the manager's handler.
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", reviewInfo.pendingIntent);
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskCompletionSource completion = new TaskCompletionSource();
                        Handler handler = (Handler) reviewManager.handler;
                        intent.putExtra("result_receiver", new ReviewResultReceiver(handler, completion));
                        activity.startActivity(intent);
                        flow = completion.task;
                    }
                    // The completion listener is attached on both paths, so mode 0 of
                    // ReviewFlowListener always runs once the flow ends.
                    flow.addOnCompleteListener(new ReviewFlowListener(0, activity));
                    return;
                }
                // A failed review request is only logged, and no flow is started.
                Log.e("EZE", "AppUtils PedirValoracion error");
                return;
            case 1:
                AppSettings appSettings = (AppSettings) this.target;
                Context context = (Context) this.argument;
                if (task.isSuccessful()) {
                    String token = (String) task.getResult();
                    appSettings.editor().putString("PROPERTY_TOKEN_PUSH", token);
                    appSettings.commitChanges();
                    // Success also overwrites any stored error with an empty one.
                    appSettings.saveError("");
                } else {
                    Log.w("EZE", "FirebaseMessaging getToken failed", task.getException());
                    // On failure the stored token is cleared. An error is recorded only when the
                    // task carries an exception.
                    appSettings.editor().putString("PROPERTY_TOKEN_PUSH", "");
                    if (task.getException() != null) {
                        appSettings.saveError("FirebaseMessaging getToken failed " + task.getException().getMessage());
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        String message = "FirebaseMessaging getToken failed " + task.getException().getMessage();
                        CrashlyticsCore core = crashlytics.core;
                        // The logged time is the current millis minus core.startTime.
                        long elapsed = System.currentTimeMillis() - core.startTime;
                        // The message is written asynchronously on the Crashlytics common worker,
                        // stamped with the time elapsed since core start.
                        core.crashlyticsWorkers.common.submit(new LogWriteTask(core, elapsed, message, 0));
                    }
                }
                // This commit runs on both paths, so the cleared token is also saved on failure.
                appSettings.commitChanges();
                Log.d("EZE", "SINCRONIZAR desde FCMUtils getToken");
                // A sync is queued whether or not a token was obtained.
                WorkerSincronizador.enqueueSyncAction(context, "ACCION_ACTUALIZAR_TOKEN", "FCMUtils getToken");
                return;
            default:
                ((EnhancedIntentService) this.target).finishTask((Intent) this.argument);
                return;
        }
    }

    /**
     * Mode 2 deletes the given events from the store. Any other mode records dropped-event counts
     * from a key-to-count map.
     */
    @Override
    public final Object execute() {
        int currentMode = this.mode;
        Object secondValue = this.argument;
        Object firstValue = this.target;
        switch (currentMode) {
            case 2:
                Uploader uploader = (Uploader) firstValue;
                Iterable events = (Iterable) secondValue;
                SQLiteEventStore store = (SQLiteEventStore) uploader.eventStore;
                // An empty collection runs no SQL at all.
                if (events.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + SQLiteEventStore.toIdList(events);
                    SQLiteDatabase database = store.getDb();
                    database.compileStatement(sql).execute();
                    return null;
                }
                return null;
            default:
                Uploader droppedEventsUploader = (Uploader) firstValue;
                // Each map entry is a log source key and its Integer count. Every entry is
                // recorded with the INVALID_PAYLOD reason.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) secondValue).entrySet()) {
                    ClientHealthMetricsStore metricsStore = droppedEventsUploader.clientHealthMetricsStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((SQLiteEventStore) metricsStore).recordLogEventDropped(count, LogEventDropped.Reason.INVALID_PAYLOD, key);
                }
                return null;
        }
    }

    /**
     * The arguments come in the order target, mode, argument, which differs from the order of the
     * fields.
     */
    public CallbackDispatcher(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }
}
