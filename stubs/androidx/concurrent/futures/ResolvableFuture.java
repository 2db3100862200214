// Stand-in for AndroidX ResolvableFuture: a java.util.concurrent.CompletableFuture whose listeners run on a given executor.
package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ResolvableFuture extends CompletableFuture<Object> {
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, failure) -> listener.run(), executor);
    }

    public boolean setException(Exception exception) {
        return completeExceptionally(exception);
    }
}
