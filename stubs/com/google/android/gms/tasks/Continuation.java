// Stand-in for the Play Tasks Continuation: turns a finished task into the next result.
package com.google.android.gms.tasks;

public interface Continuation {
    Object then(Task task);
}
