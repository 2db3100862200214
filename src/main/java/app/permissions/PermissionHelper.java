package app.permissions;

import android.content.Context;
import android.os.Process;

/**
 * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
 */
public final class PermissionHelper {

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
