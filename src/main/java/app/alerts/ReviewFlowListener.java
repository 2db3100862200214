package app.alerts;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener of the in-app review flow (mode 0). The flow gives no result to act on, so
 * its end is only logged.
 */
public final class ReviewFlowListener implements OnCompleteListener {
    public final int mode;
    public final Activity activity;

    public ReviewFlowListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        Log.d("EZE", "AppUtils PedirValoracion flujo terminado: " + task.isSuccessful());
    }
}
