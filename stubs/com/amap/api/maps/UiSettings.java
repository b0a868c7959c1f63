// Stand-in for the AMap map SDK, a renderer that needs native libraries that cannot load here:
// the stand-in draws no controls and has no gestures, so these settings change nothing.
package com.amap.api.maps;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
