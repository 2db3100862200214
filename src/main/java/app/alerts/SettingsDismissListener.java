/*
 * When a dialog is dismissed, opens a system settings screen chosen by mode. Mode 0 opens
 * full-screen-intent permission settings for this app. Any other mode opens notification policy
 * access settings.
 */
package app.alerts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.gardaren.alerthor.MainActivity;

public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final int mode;

    public SettingsDismissListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                // The full-screen-intent settings action only exists from API 34
                // (UPSIDE_DOWN_CAKE), so on older versions dismissing the dialog does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
                    MainActivity mainActivity = this.activity;
                    // The "package:" data URI points the settings screen at this app's own entry.
                    intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                    mainActivity.startActivity(intent);
                    return;
                }
                return;
            default:
                Log.d("EZE", "AppUtils irAConfigNotifPolicyAccess()");
                // This screen is the system-wide list of apps with notification policy access, not
                // one scoped to this app.
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                this.activity.startActivity(intent);
                return;
        }
    }
}
