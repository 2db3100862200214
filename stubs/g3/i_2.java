// Stand-in for Kotlin's Unit: the one value of a call that returns nothing.
package g3;

public final class i_2 {
    public static final i_2 a = new i_2();

    private i_2() {
    }
}
