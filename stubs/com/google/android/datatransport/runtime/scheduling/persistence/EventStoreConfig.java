// Stand-in for the transport event store's config: the most events loaded at once.
package com.google.android.datatransport.runtime.scheduling.persistence;

public final class EventStoreConfig {
    public final int loadBatchSize;

    public EventStoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}
