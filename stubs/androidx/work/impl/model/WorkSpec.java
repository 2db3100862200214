// Stand-in for AndroidX WorkManager's WorkSpec: which worker a request runs, with what input, and how it repeats and retries.
package androidx.work.impl.model;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkRequest;
import androidx.work.Worker;

import java.util.Collections;

public final class WorkSpec {
    public final Class<? extends Worker> workerClass;
    public Data input = new Data(Collections.emptyMap());
    public Constraints constraints;
    public int backoffPolicy = WorkRequest.Builder.EXPONENTIAL;
    public long backoffDelayDuration = 30000L;
    // 0 for one-time work.
    public long intervalDuration;

    public WorkSpec(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }
}
