// Stand-in for the components library's CustomThreadFactory: the priority and StrictMode policy its threads run with.
package com.google.firebase.concurrent;

import android.os.StrictMode;

public class CustomThreadFactory {
    public final int threadPriority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public CustomThreadFactory(int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        this.threadPriority = threadPriority;
        this.threadPolicy = threadPolicy;
    }
}
