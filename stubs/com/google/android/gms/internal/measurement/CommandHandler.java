// Stand-in for a measurement interpreter handler group: the operators it takes; the stand-in evaluates none of them.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class CommandHandler {
    // 0 bitwise, 1 comparison, 2 control, 3 logical, 4 loops, 5 math, 6 fallback, 7 values.
    public final int kind;
    public final ArrayList<Command> supportedCommands = new ArrayList<>();

    public CommandHandler(int kind) {
        this.kind = kind;
    }

    public Value evaluate(String name, EvalScope scope, List<Value> arguments) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
