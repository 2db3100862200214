// Stand-in for the library's shared default mapping object that AppSettings(9) keeps beside its SparseIntArray.
package com.google.android.gms.internal.measurement;

public final class DefaultMapping {
    public static final DefaultMapping INSTANCE = new DefaultMapping();

    private DefaultMapping() {
    }
}
