// Stand-in for the crash reporter's report send queue: the transport it sends reports through.
package com.google.firebase.crashlytics.internal.send;

import trackers.TransportHandle;

public class ReportQueue {
    public final TransportHandle transport;

    public ReportQueue(TransportHandle transport) {
        this.transport = transport;
    }
}
