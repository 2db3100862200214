// Stand-in for R8's helpers of an enum kept as an int: value n (from 1) has ordinal n - 1; 0 stands for null.
package com.google.firebase.installations.local;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    // The values 1..count in order, indexed by ordinal.
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
