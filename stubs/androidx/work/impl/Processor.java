// Stand-in for WorkManager's Processor: its lock and the listeners told when work has run.
package androidx.work.impl;

import java.util.ArrayList;

public class Processor {
    public final Object mLock = new Object();
    public final ArrayList<ExecutionListener> mOuterListeners = new ArrayList<>();
}
