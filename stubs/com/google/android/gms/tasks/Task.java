// Stand-in for the Play Tasks Task: finishes once with a result or an exception and tells its listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<OnCompleteListener> listeners = new ArrayList<>();

    // Adds a listener; it runs at once when the task has already finished, else when it finishes.
    public Task addOnCompleteListener(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    // The task that the continuation's result completes, run on the executor once this task finishes.
    public Task continueWith(Executor executor, Continuation continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        addOnCompleteListener(task -> executor.execute(() -> {
            try {
                next.setResult(continuation.then(task));
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next.task;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    boolean finish(Object value, Exception failure) {
        List<OnCompleteListener> toTell;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : toTell) {
            listener.onComplete(this);
        }
        return true;
    }
}
