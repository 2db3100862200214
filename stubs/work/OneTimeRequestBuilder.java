// Stand-in for AndroidX WorkManager's OneTimeWorkRequest.Builder.
package work;

import androidx.work.Worker;

public final class OneTimeRequestBuilder extends WorkRequestBuilder {
    public OneTimeRequestBuilder(Class<? extends Worker> workerClass) {
        super(workerClass);
    }

    @Override
    public OneTimeWorkRequest build() {
        return new OneTimeWorkRequest(this.workSpec, this.tags);
    }
}
