// Stand-in for Kotlin's Ref.LongRef: a long a lambda can change.
package t3;

public final class l_2 {
    public long o;
}
