// Stand-in for the measurement interpreter's callable value: a function applied to argument values.
package com.google.android.gms.internal.measurement;

import interpreter.EvalScope;

import java.util.List;

public interface o_2 extends p_2 {
    p_2 c(EvalScope scope, List<p_2> arguments);
}
