package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;

public class RoadLensHomeFragment extends Fragment {
    /** Every dash-cam's Wi-Fi SSID starts with this. */
    public static final String SSID_PREFIX = "RoadLens";

    /** Whether the phone is connected to a dash-cam's Wi-Fi. */
    public static boolean isRoadWifi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return ssid.startsWith(SSID_PREFIX);
    }
}
