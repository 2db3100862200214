// Stand-in for FCM FirebaseMessaging (no push service here): hands out a token made on the device and keeps the auto-init flag e.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final AutoInit e = new AutoInit();
    private String token;

    public static synchronized FirebaseMessaging c() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    // The token task; the token is made on first use and kept.
    public Task getToken() {
        String current;
        synchronized (this) {
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            current = token;
        }
        return Tasks.forResult(current);
    }

    public void setAutoInitEnabled(boolean enabled) {
        e.setEnabled(enabled);
    }
}
