// Stand-in for the fused location LocationCallback: a framework LocationListener, so locations reach onLocationChanged.
package L0;

import android.location.LocationListener;

public abstract class l_2 implements LocationListener {
}
