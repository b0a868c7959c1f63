// Stand-in for the AMap map SDK, a renderer that needs native libraries that cannot load here:
// a marker icon that keeps the drawable id or the view it was made from (nothing is drawn).
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    public final int resId;
    public final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
