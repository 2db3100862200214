// Stand-in for AndroidX WorkManager's WorkSpec: which worker a request runs, with what input, and how it repeats and retries.
package store;

import androidx.work.Worker;

import java.util.Collections;

import work.Constraints;
import work.Data;
import work.WorkRequestBuilder;

public final class WorkSpec {
    public final Class<? extends Worker> workerClass;
    public Data input = new Data(Collections.emptyMap());
    public Constraints constraints;
    public int backoffPolicy = WorkRequestBuilder.EXPONENTIAL;
    public long backoffDelayMillis = 30000L;
    // 0 for one-time work.
    public long intervalMillis;

    public WorkSpec(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }
}
