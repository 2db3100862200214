package app.alerts;

import android.view.WindowManager;

public final class WindowTask implements Runnable {
    public final int token;
    public final ActivityHolder holder;

    public WindowTask(ActivityHolder holder, int token) {
        this.token = token;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Token 0 refreshes the screen and 1 adds window flags. Any other value clears only
        // FLAG_KEEP_SCREEN_ON, leaving the rest of token 1's flags set.
        switch(token) {
            case 0:
                holder.activity.loadWebPage();
                break;
            case 1:
                holder.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                holder.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
