/*
 * Holds a ConfigStore and a Context in final fields so both travel together as one value.
 */
package app.alerts;

import android.content.Context;

import app.config.ConfigStore;

public final class ServiceBundle {
    public final ConfigStore configStore;
    public final Context context;

    public ServiceBundle(ConfigStore configStore, Context context) {
        this.configStore = configStore;
        this.context = context;
    }
}
