// Stand-in for AndroidX CallbackToFutureAdapter.Completer: completes its future; c completes when that future is cancelled.
package p;

public class i_2 {
    public final h_2 future = new h_2();
    public final h_2 c = new h_2();

    public i_2() {
        future.whenComplete((value, failure) -> {
            if (future.isCancelled()) {
                c.complete(null);
            }
        });
    }

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable failure) {
        return future.completeExceptionally(failure);
    }
}
