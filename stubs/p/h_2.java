// Stand-in for AndroidX ResolvableFuture: a java.util.concurrent.CompletableFuture whose listeners run on a given executor.
package p;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class h_2 extends CompletableFuture<Object> {
    // addListener
    public void a(Runnable listener, Executor executor) {
        whenCompleteAsync((value, failure) -> listener.run(), executor);
    }
}
