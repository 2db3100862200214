// Stand-in for AndroidX WorkManager's PeriodicWorkRequest.Builder.
package work;

import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public final class PeriodicRequestBuilder extends WorkRequestBuilder {
    public PeriodicRequestBuilder(Class<? extends Worker> workerClass, long interval, TimeUnit unit) {
        super(workerClass);
        this.workSpec.intervalMillis = unit.toMillis(interval);
    }

    @Override
    public PeriodicWorkRequest build() {
        return new PeriodicWorkRequest(this.workSpec, this.tags);
    }
}
