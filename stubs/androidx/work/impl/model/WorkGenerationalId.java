// Stand-in for WorkManager's WorkGenerationalId: names one piece of work.
package androidx.work.impl.model;

public class WorkGenerationalId {
}
