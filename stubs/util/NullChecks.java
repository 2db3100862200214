// Stand-in for Kotlin's Intrinsics.checkNotNullParameter: hands on to the served Kotlin runtime.
package util;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
