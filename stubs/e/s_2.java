// Stand-in for the API 24 ApplicationInfo helper: reads minSdkVersion.
package e;

import android.content.pm.ApplicationInfo;

public final class s_2 {
    public static int a(ApplicationInfo applicationInfo) {
        return applicationInfo.minSdkVersion;
    }
}
