// Stand-in for Kotlin's Intrinsics (checkNotNullParameter): hands on to the served Kotlin runtime.
package t3;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    private g_2() {
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
