// Stand-in for a settable future (AndroidX ResolvableFuture), under the name DispatchRunnable uses: p.h_2 with fail.
package concurrent;

public class CompletableTask extends p.h_2 {
    public boolean fail(Exception exception) {
        return completeExceptionally(exception);
    }
}
