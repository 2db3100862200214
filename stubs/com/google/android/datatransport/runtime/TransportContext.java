// Stand-in for the transport runtime's TransportContext: the backend events go to and their priority.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

public final class TransportContext {
    public final String backendName;
    public final Priority priority;

    public TransportContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    // The same backend at another priority.
    public TransportContext withPriority(Priority priority) {
        return new TransportContext(backendName, priority);
    }
}
