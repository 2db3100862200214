// Stand-in for AndroidX WorkManager's Constraints: what a request asks of the device (kept; the stand-in runs work without waiting for them).
package androidx.work;

import java.util.Set;

import androidx.work.impl.utils.NetworkRequestCompat;

/**
 * Only stores what it is given. requiredNetworkType is a plain int and contentUriTriggers an
 * untyped Set, where WorkManager uses its NetworkType enum and a Set of ContentUriTrigger.
 */
public final class Constraints {
    public final NetworkRequestCompat requiredNetworkRequestCompat;
    public final int requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set contentUriTriggers;

    public Constraints(NetworkRequestCompat requiredNetworkRequestCompat, int requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis,
                       long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.requiredNetworkRequestCompat = requiredNetworkRequestCompat;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }
}
