// Stand-in for Kotlin's Ref.ObjectRef: a reference a lambda can change.
package t3;

public final class m_2 {
    public Object o;
}
