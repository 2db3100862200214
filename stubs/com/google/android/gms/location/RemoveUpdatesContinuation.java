// Stand-in for the fused location client's continuation after removing updates: drops the result.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class RemoveUpdatesContinuation implements Continuation {
    public static final RemoveUpdatesContinuation INSTANCE = new RemoveUpdatesContinuation();

    @Override
    public Object then(Task task) {
        return null;
    }
}
