// Stand-in for the AMap map SDK, a renderer that needs native libraries that cannot load here:
// a plain position.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
