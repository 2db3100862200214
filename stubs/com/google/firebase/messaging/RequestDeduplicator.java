// Stand-in for the FCM request deduplicator: the token requests in flight, by key.
package com.google.firebase.messaging;

import java.util.Map;

public final class RequestDeduplicator {
    public final Map getTokenRequests = new androidx.collection.ArrayMap();
}
