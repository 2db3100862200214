// Stand-in for the crash reporter's controller (crash reports can't be sent): keeps the open session id.
package crash;

import sessions.ReportingCoordinator;

public class CrashController {
    public UncaughtHandler uncaughtHandler;
    public final ReportingCoordinator reportingCoordinator = new ReportingCoordinator();
    private volatile String sessionId;

    public void openSession(String sessionId, Boolean onDemand) {
        this.sessionId = sessionId;
    }

    public String currentSessionId() {
        return sessionId;
    }
}
