// Stand-in for the FCM FirebaseMessagingService (no push service here): a message-event intent becomes onMessageReceived(message), a new-token intent onNewToken(token).
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class FirebaseMessagingService extends EnhancedIntentService {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Every messaging event reaches onMessageReceived, whereas FCM skips repeated message
            // ids and routes by message type.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
