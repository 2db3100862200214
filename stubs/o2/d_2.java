// Stand-in for the Firebase ComponentFactory: makes a component from the container.
package o2;

import E0.m_2;

public interface d_2 {
    Object c(m_2 container);
}
