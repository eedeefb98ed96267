// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: how the own position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        // Direction and customMarker are dropped; the SDK draws them.
        this.locationMode = mode;
    }
}
