// Stand-in for WorkManager's ConstraintListener: told the tracked constraint's new state.
package constraints;

public interface StateListener {
    void onStateChanged(Object state);
}
