// Stand-in for WorkManager's Clock handed to SystemJobInfoConverter (the code calls none of its members).
package androidx.work;

public interface Clock {
}
