// Stand-in for a measurement interpreter handler group: the operators it takes; the stand-in evaluates none of them.
package com.google.android.gms.internal.measurement;

import interpreter.EvalScope;

import java.util.ArrayList;
import java.util.List;

public final class u_2 {
    // 0 bitwise, 1 comparison, 2 control, 3 logical, 4 loops, 5 math, 6 fallback, 7 values.
    public final int kind;
    public final ArrayList<x_2> a = new ArrayList<>();

    public u_2(int kind) {
        this.kind = kind;
    }

    public p_2 a(String name, EvalScope scope, List<p_2> arguments) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
