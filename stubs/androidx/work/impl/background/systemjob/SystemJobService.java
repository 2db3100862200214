// Stand-in for WorkManager's SystemJobService: only named as a job component; the WorkManager stand-in runs work itself.
package androidx.work.impl.background.systemjob;

public class SystemJobService {
}
