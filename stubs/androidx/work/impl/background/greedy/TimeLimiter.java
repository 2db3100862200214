// Stand-in for WorkManager's TimeLimiter: holds the launcher that stops work whose time is up.
package androidx.work.impl.background.greedy;

import androidx.work.impl.WorkLauncher;

public class TimeLimiter {
    public final WorkLauncher launcher;

    public TimeLimiter(WorkLauncher launcher) {
        this.launcher = launcher;
    }
}
