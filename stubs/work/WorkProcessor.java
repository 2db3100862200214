// Stand-in for WorkManager's Processor: its lock and the listeners told when work has run.
package work;

import java.util.ArrayList;

public class WorkProcessor {
    public final Object lock = new Object();
    public final ArrayList<WorkExecutionListener> listeners = new ArrayList<>();
}
