// Stand-in for the fused location LocationCallback: a framework LocationListener, so locations reach onLocationChanged.
package com.google.android.gms.location;

import android.location.LocationListener;

public abstract class LocationCallback implements LocationListener {
}
