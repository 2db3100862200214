/*
 * Starts an activity when a dialog button is pressed. Mode 0 launches a prepared Intent through
 * MainActivity. Any other mode opens the system notification settings for a single notification
 * channel of this app.
 */
package app.alerts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.gardaren.alerthor.MainActivity;

public final class IntentClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    /**
     * Holds an Intent in mode 0 and a channel id String in every other mode.
     */
    public final Object intentOrChannelId;
    public final int mode;

    public IntentClickListener(Activity activity, Object intentOrChannelId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intentOrChannelId = intentOrChannelId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                ((MainActivity) this.activity).startActivity((Intent) this.intentOrChannelId);
                return;
            default:
                String channelId = (String) this.intentOrChannelId;
                // The settings screen is addressed by this app's package name together with the
                // channel id.
                Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                Activity activity = this.activity;
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                activity.startActivity(intent);
                return;
        }
    }
}
