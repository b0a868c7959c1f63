package com.tordalia.myyAggregation.bean;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

/**
 * A map bean's normal and focused icons and its marker on the map (not part of the JSON).
 */
public class MyMarker {
    private transient BitmapDescriptor bitmapNormal;
    private transient BitmapDescriptor bitmapFocus;
    private transient Marker marker;

    public BitmapDescriptor getBitmapNormal() {
        return bitmapNormal;
    }

    public void setBitmapNormal(BitmapDescriptor bitmapNormal) {
        this.bitmapNormal = bitmapNormal;
    }

    public BitmapDescriptor getBitmapFocus() {
        return bitmapFocus;
    }

    public void setBitmapFocus(BitmapDescriptor bitmapFocus) {
        this.bitmapFocus = bitmapFocus;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
