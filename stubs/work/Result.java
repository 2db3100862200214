// Stand-in for AndroidX WorkManager's ListenableWorker.Result: how a worker's run ended.
package work;

public abstract class Result {
}
