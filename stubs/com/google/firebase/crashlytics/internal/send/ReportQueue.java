// Stand-in for the crash reporter's report send queue: the transport it sends reports through.
package com.google.firebase.crashlytics.internal.send;

import com.google.android.datatransport.runtime.TransportImpl;

public class ReportQueue {
    public final TransportImpl transport;

    public ReportQueue(TransportImpl transport) {
        this.transport = transport;
    }
}
