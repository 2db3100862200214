package app.alerts;

public final class DeferredCall implements Runnable {
    public final int action;
    public final ActivityHolder activity;

    public DeferredCall(ActivityHolder activityHolder, int action) {
        this.action = action;
        this.activity = activityHolder;
    }

    @Override
    public void run() {
        // Runs one AppUtils call on the held activity: action 0 applies the state, and every other
        // value restores it.
        switch(action) {
            case 0:
                AppUtils.applyActivityState(activity.activity);
                break;
            default:
               AppUtils.restoreActivityState(activity.activity);
        }
    }
}
