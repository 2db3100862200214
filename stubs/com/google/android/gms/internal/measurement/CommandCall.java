// Stand-in for the measurement interpreter's call value: an operator code (as a decimal string) and its arguments.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public final class CommandCall implements Value {
    public final String name;
    public final ArrayList<Value> arguments;

    public CommandCall(String name, ArrayList<Value> arguments) {
        this.name = name;
        this.arguments = arguments;
    }
}
