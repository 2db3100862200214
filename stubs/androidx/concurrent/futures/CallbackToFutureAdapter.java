// Stand-in for AndroidX CallbackToFutureAdapter: its Completer and Resolver.
package androidx.concurrent.futures;

public final class CallbackToFutureAdapter {
    // Stand-in for CallbackToFutureAdapter.Completer: completes its future; cancellationFuture completes when that future is cancelled.
    public static class Completer {
        public final ResolvableFuture future = new ResolvableFuture();
        public final ResolvableFuture cancellationFuture = new ResolvableFuture();

        public Completer() {
            future.whenComplete((value, failure) -> {
                if (future.isCancelled()) {
                    cancellationFuture.complete(null);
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

    // Stand-in for CallbackToFutureAdapter.Resolver: starts the work that completes the completer and returns a tag for it.
    public interface Resolver {
        Object attachCompleter(Completer completer);
    }
}
