// Stand-in for the Play Tasks helper Tasks.forResult: a task already finished with the given result.
package G0;

import E1.h_2;
import E1.r_2;

public final class f {
    public static r_2 t(Object result) {
        h_2 completion = new h_2();
        completion.setResult(result);
        return completion.a;
    }
}
