// Stand-in for AndroidX WorkManager's PeriodicWorkRequest: work that runs again each interval.
package work;

import java.util.Set;

import store.WorkSpec;

public final class PeriodicWorkRequest extends WorkRequest {
    public PeriodicWorkRequest(WorkSpec workSpec, Set<String> tags) {
        super(workSpec, tags);
    }
}
