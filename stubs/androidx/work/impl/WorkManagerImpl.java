// Stand-in for WorkManagerImpl: the work it is running, by work id.
package androidx.work.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class WorkManagerImpl {
    public final Map<String, Future<?>> runningWork = new ConcurrentHashMap<>();
}
