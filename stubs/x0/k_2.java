// Stand-in for WorkManager's DirectExecutor: runs each task on the calling thread.
package x0;

import java.util.concurrent.Executor;

public enum k_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
