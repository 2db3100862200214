// Stand-in for the Play in-app review result receiver: completes the review flow's task when the dialog reports back.
package f2;

import com.google.android.gms.tasks.TaskCompletionSource;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class c extends ResultReceiver {
    private final TaskCompletionSource completion;

    public c(Handler handler, TaskCompletionSource completion) {
        super(handler);
        this.completion = completion;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        completion.setResult(null);
    }
}
