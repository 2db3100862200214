// Stand-in for AndroidX WorkManager's Result.Retry: run the work again after its backoff.
package work;

public final class ResultRetry extends Result {
}
