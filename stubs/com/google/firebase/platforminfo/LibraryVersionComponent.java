// Stand-in for the Firebase LibraryVersionComponent, which holds its version extractor type.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    // Stand-in for a Firebase library-version extractor: kind says which value it reads (21 target SDK, 22 min SDK, 23 device kind, else installer).
    public static final class VersionExtractor {
        public final int kind;

        public VersionExtractor(int kind) {
            this.kind = kind;
        }
    }
}
