// Stand-in for a settable future (AndroidX ResolvableFuture): a java.util.concurrent.CompletableFuture.
package concurrent;

import java.util.concurrent.CompletableFuture;

public class CompletableTask extends CompletableFuture<Object> {
    public boolean fail(Exception exception) {
        return completeExceptionally(exception);
    }
}
