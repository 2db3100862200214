// Stand-in for WorkManagerImpl: the work it is running, by work id.
package work;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class WorkManagerCore {
    public final Map<String, Future<?>> runningWork = new ConcurrentHashMap<>();
}
