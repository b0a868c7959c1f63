package com.tordalia.myyAggregation.util;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class AddressUtils {
    /** Reverse-geocodes a WGS-84 point (the server's datum); the listener gets the address. */
    public static void getAddress(Context context, LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(listener);
        search.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.GPS));
    }
}
