// Stand-in for FirebaseApp as the installations store uses it: its context, liveness and persistence key.
package com.google.firebase;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FirebaseApp {
    public Context applicationContext;
    public String name;
    public String applicationId;
    public final AtomicBoolean deleted = new AtomicBoolean();

    public void checkNotDeleted() {
        if (deleted.get()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    // The name and application id, each URL-safe Base64 without padding, joined by "+".
    public String getPersistenceKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(applicationId.getBytes(StandardCharsets.UTF_8), flags);
    }
}
