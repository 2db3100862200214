// Stand-in for Google API availability (Play services can't be had here): nothing to install or update, so its task completes.
package e1;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import android.app.Activity;

public class e_2 {
    public static final e_2 e = new e_2();

    public Task d(Activity activity) {
        return Tasks.forResult(null);
    }
}
