// Stand-in for FCM FirebaseMessaging (no push service here): hands out a token made on the device and keeps the auto-init flag.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final AutoInit autoInit = new AutoInit();
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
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
        autoInit.setEnabled(enabled);
    }

    // Stand-in for FirebaseMessaging's auto-init setting: on unless switched off.
    public static class AutoInit {
        private boolean enabled = true;

        public synchronized boolean isEnabled() {
            return enabled;
        }

        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
