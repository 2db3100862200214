// Stand-in for WorkManager's WorkLauncher: stops a piece of work given its token and a stop reason.
package model;

import work.WorkToken;

public interface WorkStarter {
    void stopWork(WorkToken token, int reason);
}
