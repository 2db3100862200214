// Stand-in for the measurement interpreter's number value.
package com.google.android.gms.internal.measurement;

public final class i_2 implements p_2 {
    public final Double o;

    public i_2(Double value) {
        this.o = value;
    }
}
