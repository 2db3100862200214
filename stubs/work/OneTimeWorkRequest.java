// Stand-in for AndroidX WorkManager's OneTimeWorkRequest: work that runs once (and again only on retry).
package work;

import java.util.Set;

import store.WorkSpec;

public final class OneTimeWorkRequest extends WorkRequest {
    public OneTimeWorkRequest(WorkSpec workSpec, Set<String> tags) {
        super(workSpec, tags);
    }
}
