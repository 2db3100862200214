// Stand-in for the transport runtime's Transport: the context its events are sent in.
package com.google.android.datatransport.runtime;

public class TransportImpl {
    public final TransportContext transportContext;

    public TransportImpl(TransportContext transportContext) {
        this.transportContext = transportContext;
    }
}
