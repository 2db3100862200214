// Stand-in for Google API availability (Play services can't be had here): nothing to install or update, so its task completes.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {
    public static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public Task makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }
}
