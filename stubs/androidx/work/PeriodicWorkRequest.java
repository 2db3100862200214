// Stand-in for AndroidX WorkManager's PeriodicWorkRequest: work that runs again each interval.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
    public PeriodicWorkRequest(WorkSpec workSpec, Set<String> tags) {
        super(workSpec, tags);
    }

    // Stand-in for PeriodicWorkRequest.Builder.
    public static final class Builder extends WorkRequest.Builder {
        public Builder(Class<? extends Worker> workerClass, long interval, TimeUnit unit) {
            super(workerClass);
            // Stored as given, with no lower bound, unlike WorkManager, which raises intervals
            // under 15 minutes to 15 minutes.
            this.workSpec.intervalDuration = unit.toMillis(interval);
        }

        @Override
        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this.workSpec, this.tags);
        }
    }
}
