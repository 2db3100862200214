// Stand-in for the Firebase Component: its factory f.
package o2;

public final class b_2 {
    public final d_2 f;

    public b_2(d_2 factory) {
        this.f = factory;
    }
}
