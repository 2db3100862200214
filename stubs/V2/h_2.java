// Stand-in for WorkManager's executeAsync step: unless cancelled, completes the completer with its block's result.
package V2;

import java.util.concurrent.atomic.AtomicBoolean;

import H0.r_2;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import s3.a_2;

public final class h_2 implements Runnable {
    private final AtomicBoolean cancelled;
    private final Completer completer;
    private final r_2 foregroundInfo;
    private final a_2 block;

    // mode 2: the step hands on the foreground info.
    public h_2(AtomicBoolean cancelled, Completer completer, r_2 foregroundInfo, int mode) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.foregroundInfo = foregroundInfo;
        this.block = null;
    }

    public h_2(AtomicBoolean cancelled, Completer completer, a_2 block) {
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
            completer.set(block != null ? block.c() : foregroundInfo);
        } catch (Throwable failure) {
            completer.setException(failure);
        }
    }
}
