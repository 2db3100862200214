/*
 * Holds a clock, an enabled flag and a ComponentName that points at SystemJobService; all three
 * are final and set once in the constructor.
 */
package app.compat;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Clock;
import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

public final class JobInfoConverter {
    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");
    public final Clock clock;
    public final boolean enabled;
    public final ComponentName component;

    public JobInfoConverter(Context context, Clock clock, boolean enabled) {
        this.clock = clock;
        // The component is built from the application context rather than from the context the
        // caller passed in.
        Context applicationContext = context.getApplicationContext();
        component = new ComponentName(applicationContext, SystemJobService.class);
        this.enabled = enabled;
    }
}
