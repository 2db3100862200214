package app.compat;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import settings.WorkConfig;
import settings.WorkLogger;

public final class JobInfoConverter {
    public static final String TAG = WorkLogger.tag("SystemJobInfoConverter");
    public final WorkConfig converter;
    public final boolean enabled;
    public final ComponentName component;

    /**
     * The component is built from the application context, so no activity is held, and it always
     * names SystemJobService.
     */
    public JobInfoConverter(Context context, WorkConfig converter, boolean enabled) {
        this.converter = converter;
        Context applicationContext = context.getApplicationContext();
        component = new ComponentName(applicationContext, SystemJobService.class);
        this.enabled = enabled;
    }
}
