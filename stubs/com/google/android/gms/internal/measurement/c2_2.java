// Stand-in for the measurement interpreter's value wrapping an event, handed to callbacks.
package com.google.android.gms.internal.measurement;

public final class c2_2 implements p_2 {
    public final c event;

    public c2_2(c event) {
        this.event = event;
    }
}
