// Stand-in for the Tasks library's TaskCompletionSource: completes a java.util.concurrent.CompletableFuture.
package completion;

import java.util.concurrent.CompletableFuture;

public class TaskCompletion {
    private final CompletableFuture<Object> future = new CompletableFuture<>();

    public void setResult(Object result) {
        future.complete(result);
    }

    public void setException(Exception exception) {
        future.completeExceptionally(exception);
    }
}
