// Stand-in for the Play Tasks helper Tasks.forResult: a task already finished with the given result.
package com.google.android.gms.tasks;

public final class Tasks {
    public static Task forResult(Object result) {
        TaskCompletionSource completion = new TaskCompletionSource();
        completion.setResult(result);
        return completion.task;
    }
}
