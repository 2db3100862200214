package app.alerts;

public final class DeferredCall implements Runnable {
    public final int action;
    public final ActivityHolder holder;

    public DeferredCall(ActivityHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Runs one AppUtils call on the held activity: action 0 applies the state, and every other
        // value restores it.
        switch(action) {
            case 0:
                AppUtils.applyActivityState(holder.activity);
                break;
            default:
               AppUtils.restoreActivityState(holder.activity);
        }
    }
}
