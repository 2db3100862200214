// Stand-in for WorkManager's internal time limiter: holds the launcher that stops work whose time is up.
package background;

import model.WorkStarter;

public class WorkTimer {
    public final WorkStarter launcher;

    public WorkTimer(WorkStarter launcher) {
        this.launcher = launcher;
    }
}
