// Stand-in for WorkManager's ConstraintListener: told the tracked constraint's new state.
package androidx.work.impl.constraints;

public interface ConstraintListener {
    void onConstraintChanged(Object state);
}
