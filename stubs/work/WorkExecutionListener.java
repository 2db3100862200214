// Stand-in for WorkManager's ExecutionListener: told when a piece of work has run.
package work;

import model.WorkId;

public interface WorkExecutionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
