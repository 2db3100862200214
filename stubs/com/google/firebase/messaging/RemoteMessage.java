// Stand-in for the FCM RemoteMessage: the message's extras bundle, its data map and its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        this.bundle = extras;
    }

    // The data payload: every String extra but the sender, the message type and the gcm./google. keys.
    public synchronized Map<String, String> getData() {
        if (data == null) {
            androidx.collection.ArrayMap<String, String> map = new androidx.collection.ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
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
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        if (title == null && body == null) {
            return null;
        }
        return new Notification(bundle.getString("gcm.notification.tag"), body, title);
    }

    // Stand-in for the FCM RemoteMessage.Notification: its tag (code), body and title.
    public static final class Notification {
        public final String tag;
        public final String body;
        public final String title;

        public Notification(String tag, String body, String title) {
            this.tag = tag;
            this.body = body;
            this.title = title;
        }
    }
}
