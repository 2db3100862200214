// Stand-in for AndroidX WorkManager's OneTimeWorkRequest: work that runs once (and again only on retry).
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.Set;

public final class OneTimeWorkRequest extends WorkRequest {
    public OneTimeWorkRequest(WorkSpec workSpec, Set<String> tags) {
        super(workSpec, tags);
    }

    // Stand-in for OneTimeWorkRequest.Builder.
    public static final class Builder extends WorkRequest.Builder {
        public Builder(Class<? extends Worker> workerClass) {
            super(workerClass);
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this.workSpec, this.tags);
        }
    }
}
