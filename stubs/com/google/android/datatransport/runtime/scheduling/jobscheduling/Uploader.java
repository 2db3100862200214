// Stand-in for the transport runtime's Uploader (the upload backend can't be had): its event store and health
// metrics store (one SQLite store), and a log line for each upload attempt.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.util.Log;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class Uploader {
    public final ClientHealthMetricsStore eventStore;
    public final ClientHealthMetricsStore clientHealthMetricsStore;

    public Uploader(SQLiteEventStore store) {
        this.eventStore = store;
        this.clientHealthMetricsStore = store;
    }

    // The uploader of the runtime, which has no store here.
    public Uploader() {
        this(null);
    }

    public void logAndUpdateState(TransportContext context, int attemptNumber) {
        Log.d("TransportRuntime", "upload attempt " + attemptNumber + " skipped: no backend");
    }
}
