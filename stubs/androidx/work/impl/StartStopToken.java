// Stand-in for WorkManager's StartStopToken: marks one start of a piece of work.
package androidx.work.impl;

public class StartStopToken {
}
