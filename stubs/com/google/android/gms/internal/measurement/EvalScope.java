// Stand-in for the measurement interpreter's scope that expressions are evaluated in (the code calls none of its members).
package com.google.android.gms.internal.measurement;

public final class EvalScope {
}
