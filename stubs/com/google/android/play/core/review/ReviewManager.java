// Stand-in for the Play in-app review manager (no store here): the review flow it hands out is a no-op that just completes.
package com.google.android.play.core.review;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    // Handler on which the review dialog's result comes back.
    public final Handler handler;

    public ReviewManager(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    // The review-info task; its info is marked no-op, so launching it shows nothing and completes.
    public Task requestReviewFlow() {
        return Tasks.forResult(new ReviewInfoImpl(null, true));
    }
}
