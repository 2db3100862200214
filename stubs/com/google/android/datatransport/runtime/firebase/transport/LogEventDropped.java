// Stand-in for the transport runtime's LogEventDropped, which holds its Reason type.
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    // Stand-in for the transport runtime's reason an event was dropped.
    public enum Reason {
        INVALID_PAYLOD
    }
}
