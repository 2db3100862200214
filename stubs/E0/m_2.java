// Stand-in for the Firebase ComponentContainer: gives the component of a type.
package E0;

public interface m_2 {
    Object b(Class type);
}
