// Stand-in for FirebaseMessaging's auto-init setting: on unless switched off.
package com.google.firebase.messaging;

public class AutoInit {
    private boolean enabled = true;

    public synchronized boolean b() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
