// Stand-in for the fused location LocationRequest: how often updates are wanted.
package com.google.android.gms.location;

public class LocationRequest {
    private long intervalMillis;

    public LocationRequest(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }
}
