// Stand-in for the crash reporter's report send queue: the transport it sends reports through.
package reports;

import trackers.TransportHandle;

public class ReportSendQueue {
    public final TransportHandle transport;

    public ReportSendQueue(TransportHandle transport) {
        this.transport = transport;
    }
}
