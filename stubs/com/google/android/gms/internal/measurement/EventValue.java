// Stand-in for the measurement interpreter's value wrapping an event, handed to callbacks.
package com.google.android.gms.internal.measurement;

public final class EventValue implements Value {
    public final MeasurementEvent event;

    public EventValue(MeasurementEvent event) {
        this.event = event;
    }
}
