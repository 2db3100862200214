// Stand-in for the crash reporter's controller (crash reports can't be sent): keeps the open session id.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsController {
    public CrashlyticsUncaughtExceptionHandler uncaughtHandler;
    public final SessionReportingCoordinator reportingCoordinator = new SessionReportingCoordinator();
    private volatile String sessionId;

    public void openSession(String sessionId, Boolean onDemand) {
        this.sessionId = sessionId;
    }

    public String currentSessionId() {
        return sessionId;
    }
}
