// Stand-in for the measurement interpreter's value type: anything an expression evaluates to.
package com.google.android.gms.internal.measurement;

public interface Value {
}
