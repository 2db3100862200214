// Stand-in for the measurement interpreter's number value.
package com.google.android.gms.internal.measurement;

public final class NumberValue implements Value {
    public final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }
}
