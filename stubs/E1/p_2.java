// Stand-in for the Play Tasks direct executor: runs each task on the calling thread.
package E1;

import java.util.concurrent.Executor;

public final class p_2 implements Executor {
    public static final p_2 p = new p_2();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
