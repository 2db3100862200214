// Stand-in for WorkManager's ConstraintTracker: holds the current state of one constraint.
package trackers;

public class StateTracker {
    public volatile Object currentState;
}
