package app.alerts;

public final class WindowTask implements Runnable {
    public final int token;
    public final ActivityHolder activity;

    public WindowTask(ActivityHolder activityHolder, int param) {
        token = param;
        activity = activityHolder;
    }

    @Override
    public void run() {
        // Token 0 refreshes the screen and 1 adds window flags. Any other value clears only flag
        // 128, leaving the rest of token 1's flags set.
        switch(token) {
            case 0:
                activity.activity.loadWebPage();
                break;
            case 1:
                // dismiss keyguard, show when locked and keep the screen on
                activity.activity.getWindow().addFlags(4718720);
                break;
            default:
                activity.activity.getWindow().clearFlags(128);
        }
    }
}
