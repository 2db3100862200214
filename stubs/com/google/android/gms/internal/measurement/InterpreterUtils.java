// Stand-in for the measurement interpreter's helpers: scope check and number-to-int32 conversion.
package com.google.android.gms.internal.measurement;

import java.util.Objects;

public final class InterpreterUtils {
    private InterpreterUtils() {
    }

    // Converts like JavaScript's ToInt32: NaN and infinities give 0, others are truncated and wrapped to 32 bits.
    public static int toInt32(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        double truncated = value < 0 ? Math.ceil(value) : Math.floor(value);
        return (int) (long) (truncated % 4294967296.0);
    }

    // An evaluation needs a scope.
    public static void requireScope(EvalScope scope) {
        Objects.requireNonNull(scope, "scope");
    }
}
