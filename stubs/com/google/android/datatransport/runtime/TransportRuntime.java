// Stand-in for the transport runtime's TransportRuntime: one instance holding the uploader.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public class TransportRuntime {
    private static TransportRuntime instance;

    public final Uploader uploader = new Uploader();

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            instance = new TransportRuntime();
        }
        return instance;
    }
}
