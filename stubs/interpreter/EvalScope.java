// Stand-in for the measurement interpreter's scope that expressions are evaluated in (the code calls none of its members).
package interpreter;

public final class EvalScope {
}
