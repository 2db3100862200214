/*
 * When its dialog closes, requests one runtime permission for the main activity under the given
 * request code, using ActivityCompat.
 */
package app.alerts;

import android.content.DialogInterface;

import com.gardaren.alerthor.MainActivity;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final String permission;
    /**
     * This code comes back with the permission result, so the result can be told apart from other
     * requests.
     */
    public final int requestCode;

    public PermissionDismissListener(MainActivity mainActivity, String permission, int requestCode) {
        this.activity = mainActivity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        String[] permissions = {this.permission};
        androidx.core.app.ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
    }
}
