// Stand-in for the AMap map SDK, a renderer that needs native libraries that cannot load here:
// a plain marker object in its map's list (the last in the list is on top).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final List<Marker> layer;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(List<Marker> layer, MarkerOptions options) {
        this.layer = layer;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        icons.add(icon);
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        if (layer.remove(this)) {
            layer.add(this);
        }
    }
}
