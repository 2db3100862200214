// Stand-in for the fused location client's continuation after removing updates: drops the result.
package u1;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class b_2 implements Continuation {
    public static final b_2 o = new b_2();

    @Override
    public Object then(Task task) {
        return null;
    }
}
