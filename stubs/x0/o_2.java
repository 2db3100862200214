// Stand-in for WorkManager's cancellation listener of an async step: marks the step cancelled.
package x0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class o_2 implements Runnable {
    private final AtomicBoolean cancelled;

    // mode tells the two steps that use it apart; both only mark the flag.
    public o_2(AtomicBoolean cancelled, int mode) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
