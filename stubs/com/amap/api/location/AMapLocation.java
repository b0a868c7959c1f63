// Stand-in for the AMap location SDK (a device service): a position fix, copied from Android's.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
