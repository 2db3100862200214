// Stand-in for the crash reporter's event metadata: session id, time in seconds and custom keys.
package events;

import java.util.Map;

public class EventInfo {
    public final String sessionId;
    public final long timestampSeconds;
    public final Map additionalKeys;

    public EventInfo(String sessionId, long timestampSeconds, Map additionalKeys) {
        this.sessionId = sessionId;
        this.timestampSeconds = timestampSeconds;
        this.additionalKeys = additionalKeys;
    }
}
