// Stand-in for the Firebase common registrar: makes a value safe for a user-agent entry.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
