// Stand-in for WorkManager's cancellation listener of an async step: marks the step cancelled.
package androidx.work;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExecuteAsyncCancelListener implements Runnable {
    private final AtomicBoolean cancelled;

    // mode tells the two steps that use it apart; both only mark the flag.
    public ExecuteAsyncCancelListener(AtomicBoolean cancelled, int mode) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
