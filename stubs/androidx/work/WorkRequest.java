// Stand-in for AndroidX WorkManager's WorkRequest: a WorkSpec with its tags.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public final WorkSpec workSpec;
    public final Set<String> tags;

    protected WorkRequest(WorkSpec workSpec, Set<String> tags) {
        this.workSpec = workSpec;
        this.tags = tags;
    }

    // Stand-in for WorkRequest.Builder: the tags and the WorkSpec a request is built from.
    public abstract static class Builder {
        // Backoff policies as the callers pass them.
        public static final int EXPONENTIAL = 1;
        public static final int LINEAR = 2;

        public final Set<String> tags = new LinkedHashSet<>();
        public final WorkSpec workSpec;

        protected Builder(Class<? extends Worker> workerClass) {
            this.workSpec = new WorkSpec(workerClass);
        }

        public Builder setBackoffCriteria(int policy, long delay, TimeUnit unit) {
            this.workSpec.backoffPolicy = policy;
            this.workSpec.backoffDelayDuration = unit.toMillis(delay);
            return this;
        }

        public abstract WorkRequest build();
    }
}
