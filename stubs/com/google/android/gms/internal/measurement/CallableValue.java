// Stand-in for the measurement interpreter's callable value: a function applied to argument values.
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface CallableValue extends Value {
    Value call(EvalScope scope, List<Value> arguments);
}
