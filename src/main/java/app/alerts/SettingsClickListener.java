/*
 * Dialog button listener that opens a settings or store screen chosen by mode. Mode 0 calls
 * AppUtils.openPlayStore, mode 1 opens the system location source settings, and any other mode
 * calls AppUtils.openBackgroundDataSettings.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gardaren.alerthor.MainActivity;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * Must be a MainActivity in mode 0 and an Activity in modes above 1, because those branches
     * cast it.
     */
    public final Context context;
    public final int mode;

    public SettingsClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                AppUtils.openPlayStore((MainActivity) this.context);
                return;
            case 1:
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                this.context.startActivity(intent);
                return;
            default:
                AppUtils.openBackgroundDataSettings((Activity) this.context);
                return;
        }
    }
}
