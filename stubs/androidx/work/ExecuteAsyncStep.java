// Stand-in for WorkManager's executeAsync step: unless cancelled, completes the completer with its block's result.
package androidx.work;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import kotlin.jvm.functions.Function0;

public final class ExecuteAsyncStep implements Runnable {
    private final AtomicBoolean cancelled;
    private final Completer completer;
    private final ForegroundInfo foregroundInfo;
    private final Function0 block;

    // mode 2: the step hands on the foreground info.
    public ExecuteAsyncStep(AtomicBoolean cancelled, Completer completer, ForegroundInfo foregroundInfo, int mode) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.foregroundInfo = foregroundInfo;
        this.block = null;
    }

    public ExecuteAsyncStep(AtomicBoolean cancelled, Completer completer, Function0 block) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.foregroundInfo = null;
        this.block = block;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        try {
            completer.set(block != null ? block.invoke() : foregroundInfo);
        } catch (Throwable failure) {
            completer.setException(failure);
        }
    }
}
