// Stand-in for the measurement event's state: its name, time and parameters.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;

public final class EventState {
    public String name;
    public long timestamp;
    public final HashMap<String, Object> params = new HashMap<>();

    // A copy whose parameters can change without touching this one.
    @Override
    public EventState clone() {
        EventState copy = new EventState();
        copy.name = name;
        copy.timestamp = timestamp;
        copy.params.putAll(params);
        return copy;
    }
}
