// Stand-in for the Firebase LibraryVersion: a library name and its version.
package com.google.firebase.platforminfo;

public final class LibraryVersion {
    public final String name;
    public final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
