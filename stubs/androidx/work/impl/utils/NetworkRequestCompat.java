// Stand-in for AndroidX WorkManager's NetworkRequestCompat: the optional NetworkRequest a constraint asks for.
package androidx.work.impl.utils;

import android.net.NetworkRequest;

public final class NetworkRequestCompat {
    public static final NetworkRequestCompat DEFAULT = new NetworkRequestCompat(null);

    public final NetworkRequest networkRequest;

    public NetworkRequestCompat(NetworkRequest request) {
        this.networkRequest = request;
    }
}
