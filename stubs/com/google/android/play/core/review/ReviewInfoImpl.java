// Stand-in for the Play in-app review info: the confirmation intent, and isNoOp set when the flow is a no-op.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfoImpl extends ReviewInfo {
    public final PendingIntent pendingIntent;
    public final boolean isNoOp;

    public ReviewInfoImpl(PendingIntent confirmationIntent, boolean noOp) {
        this.pendingIntent = confirmationIntent;
        this.isNoOp = noOp;
    }
}
