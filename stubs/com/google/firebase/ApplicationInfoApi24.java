// Stand-in for the API 24 ApplicationInfo helper: reads minSdkVersion.
package com.google.firebase;

import android.content.pm.ApplicationInfo;

public final class ApplicationInfoApi24 {
    public static int getMinSdkVersion(ApplicationInfo applicationInfo) {
        return applicationInfo.minSdkVersion;
    }
}
