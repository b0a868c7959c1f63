// Stand-in for the AMap geocoding SDK, whose server can't be reached here: reverse geocoding answers
// from the nearest place of a small table shipped in GeocodeSearch.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /** The radius and the coordinate type are taken but not used: the nearest place always answers. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
