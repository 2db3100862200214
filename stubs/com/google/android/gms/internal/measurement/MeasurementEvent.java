// Stand-in for the measurement event that callbacks run on: its current state.
package com.google.android.gms.internal.measurement;

public final class MeasurementEvent {
    public EventState current;
}
