// Stand-in for AndroidX WorkManager's Result.Failure: the work failed and is not retried.
package work;

public final class ResultFailure extends Result {
}
