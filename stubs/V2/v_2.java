// Stand-in for the FCM RemoteMessage: the message's extras o, its data map and its notification part.
package V2;

import android.os.Bundle;

import G0.m_2;

import java.util.Map;

public final class v_2 {
    public final Bundle o;
    private Map<String, String> data;

    public v_2(Bundle extras) {
        this.o = extras;
    }

    // The data payload: every String extra but the sender, the message type and the gcm./google. keys.
    public synchronized Map<String, String> b() {
        if (data == null) {
            androidx.collection.ArrayMap<String, String> map = new androidx.collection.ArrayMap<>();
            for (String key : o.keySet()) {
                Object value = o.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = map;
        }
        return data;
    }

    // The notification part, or null when the message carries no notification title or body.
    public m_2 d() {
        String title = o.getString("gcm.notification.title");
        String body = o.getString("gcm.notification.body");
        if (title == null && body == null) {
            return null;
        }
        return new m_2(o.getString("gcm.notification.tag"), body, title);
    }
}
