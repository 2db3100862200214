// Stand-in for Kotlin's Ref.BooleanRef: a boolean a lambda can change.
package t3;

public final class j_2 {
    public boolean o;
}
