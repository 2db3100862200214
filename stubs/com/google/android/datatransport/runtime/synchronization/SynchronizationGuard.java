// Stand-in for the transport runtime's SynchronizationGuard, which holds its CriticalSection type.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    // Stand-in for the transport runtime's SynchronizationGuard.CriticalSection: work done under the store's guard.
    interface CriticalSection {
        Object execute();
    }
}
