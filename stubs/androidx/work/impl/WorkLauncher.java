// Stand-in for WorkManager's WorkLauncher: stops a piece of work given its token and a stop reason.
package androidx.work.impl;

public interface WorkLauncher {
    void stopWork(StartStopToken token, int reason);
}
