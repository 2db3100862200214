// Stand-in for the FCM request deduplicator: the token requests in flight, b, by key.
package V2;

import java.util.Map;

public final class l_2 {
    public final Map b = new androidx.collection.ArrayMap();
}
