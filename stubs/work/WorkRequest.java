// Stand-in for AndroidX WorkManager's WorkRequest: a WorkSpec with its tags.
package work;

import java.util.Set;

import store.WorkSpec;

public abstract class WorkRequest {
    public final WorkSpec workSpec;
    public final Set<String> tags;

    protected WorkRequest(WorkSpec workSpec, Set<String> tags) {
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
