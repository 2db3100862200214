// Stand-in for the Play in-app review manager (no store here): the review flow it hands out is a no-op that just completes.
package G0;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import android.content.Context;
import android.os.Handler;

import f2.b_2;

public class c {
    // Handler on which the review dialog's result comes back.
    public final Handler q;

    public c(Context context) {
        this.q = new Handler(context.getMainLooper());
    }

    // The review-info task; its info is marked no-op, so launching it shows nothing and completes.
    public Task requestReviewFlow() {
        return Tasks.forResult(new b_2(null, true));
    }
}
