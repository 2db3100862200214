// Stand-in for the Play in-app review result receiver: completes the review flow's task when the dialog reports back.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource completion;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource completion) {
        super(handler);
        this.completion = completion;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        completion.setResult(null);
    }
}
