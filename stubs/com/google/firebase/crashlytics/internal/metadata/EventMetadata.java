// Stand-in for the crash reporter's event metadata: session id, time in seconds and custom keys.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.Map;

public class EventMetadata {
    public final String sessionId;
    public final long timestampSeconds;
    public final Map additionalKeys;

    public EventMetadata(String sessionId, long timestampSeconds, Map additionalKeys) {
        this.sessionId = sessionId;
        this.timestampSeconds = timestampSeconds;
        this.additionalKeys = additionalKeys;
    }
}
