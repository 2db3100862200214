// Stand-in for AndroidX WorkManager's NetworkRequestCompat: the optional NetworkRequest a constraint asks for.
package helpers;

import android.net.NetworkRequest;

public final class NetworkConfig {
    public static final NetworkConfig DEFAULT = new NetworkConfig(null);

    public final NetworkRequest request;

    public NetworkConfig(NetworkRequest request) {
        this.request = request;
    }
}
