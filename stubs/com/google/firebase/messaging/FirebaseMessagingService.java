// Stand-in for the FCM FirebaseMessagingService (no push service here): a message-event intent becomes c(message), a new-token intent d(token).
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import V2.i_2;
import V2.v_2;

public class FirebaseMessagingService extends i_2 {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            d(intent.getStringExtra("token"));
        } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            c(new v_2(extras != null ? extras : new Bundle()));
        }
    }

    // onMessageReceived
    public void c(v_2 message) {
    }

    // onNewToken
    public void d(String token) {
    }
}
