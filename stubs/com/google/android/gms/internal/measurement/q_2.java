// Stand-in for the measurement interpreter's call value: an operator code (as a decimal string) and its arguments.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public final class q_2 implements p_2 {
    public final String o;
    public final ArrayList<p_2> p;

    public q_2(String name, ArrayList<p_2> arguments) {
        this.o = name;
        this.p = arguments;
    }
}
