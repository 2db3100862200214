// Stand-in for AndroidX WorkManager's ListenableWorker: the base of Worker, with the nested Result types.
package androidx.work;

public abstract class ListenableWorker {
    // Stand-in for ListenableWorker.Result: how a worker's run ended.
    public abstract static class Result {
        // Stand-in for Result.Success: the work is done.
        public static final class Success extends Result {
        }

        // Stand-in for Result.Retry: run the work again after its backoff.
        public static final class Retry extends Result {
        }

        // Stand-in for Result.Failure: the work failed and is not retried.
        public static final class Failure extends Result {
        }
    }
}
