// Stand-in for WorkManager's ConstraintTracker: holds the current state of one constraint.
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker {
    public volatile Object currentState;
}
