// Stand-in for the fused location client's continuation after removing updates: drops the result.
package u1;

import E1.a_2;
import E1.r_2;

public final class b_2 implements a_2 {
    public static final b_2 o = new b_2();

    @Override
    public Object a(r_2 task) {
        return null;
    }
}
