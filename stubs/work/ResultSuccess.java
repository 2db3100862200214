// Stand-in for AndroidX WorkManager's Result.Success: the work is done.
package work;

public final class ResultSuccess extends Result {
}
