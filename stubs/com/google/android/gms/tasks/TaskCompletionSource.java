// Stand-in for the Play Tasks TaskCompletionSource: finishes its task.
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    public final Task task = new Task();

    public boolean setResult(Object result) {
        return task.finish(result, null);
    }

    public boolean setException(Exception exception) {
        return task.finish(null, exception);
    }
}
