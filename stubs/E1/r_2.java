// Stand-in for the Play Tasks Task: finishes once with a result or an exception and tells its listeners.
package E1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class r_2 {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<c> listeners = new ArrayList<>();

    // Adds a listener; it runs at once when the task has already finished, else when it finishes.
    public r_2 a(c listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.f(this);
        return this;
    }

    // The task that the continuation's result completes, run on the executor once this task finishes.
    public r_2 e(Executor executor, a_2 continuation) {
        h_2 next = new h_2();
        a(task -> executor.execute(() -> {
            try {
                next.setResult(continuation.a(task));
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next.a;
    }

    public synchronized Exception g() {
        return exception;
    }

    public synchronized Object h() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized boolean j() {
        return complete && exception == null;
    }

    boolean finish(Object value, Exception failure) {
        List<c> toTell;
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
        for (c listener : toTell) {
            listener.f(this);
        }
        return true;
    }
}
