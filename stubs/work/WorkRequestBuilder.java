// Stand-in for AndroidX WorkManager's WorkRequest.Builder: the tags and the WorkSpec a request is built from.
package work;

import androidx.work.Worker;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import store.WorkSpec;

public abstract class WorkRequestBuilder {
    // Backoff policies as the callers pass them.
    public static final int EXPONENTIAL = 1;
    public static final int LINEAR = 2;

    public final Set<String> tags = new LinkedHashSet<>();
    public final WorkSpec workSpec;

    protected WorkRequestBuilder(Class<? extends Worker> workerClass) {
        this.workSpec = new WorkSpec(workerClass);
    }

    public WorkRequestBuilder setBackoffCriteria(int policy, long delay, TimeUnit unit) {
        this.workSpec.backoffPolicy = policy;
        this.workSpec.backoffDelayMillis = unit.toMillis(delay);
        return this;
    }

    public abstract WorkRequest build();
}
