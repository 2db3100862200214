// Stand-in for AndroidX ViewCompat.AccessibilityViewProperty: a view accessibility property read and written by kind.
package L;

import android.view.View;

public abstract class A_2 {
    // Tag key, minimum framework SDK, content change type and value type of the property.
    public int o;
    public int p;
    public int q;
    public Class r;

    // The merged subclasses pass their own selector here; the property itself keeps nothing of it.
    public A_2(int merged) {
    }

    // Reads the property from the framework.
    public abstract Object c(View view);

    // Writes the property to the framework.
    public abstract void d(View view, Object value);

    // Whether going from the old value to the new one is a change.
    public abstract boolean g(Object oldValue, Object newValue);
}
