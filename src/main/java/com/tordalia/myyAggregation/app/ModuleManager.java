/*
 * Entry points that store the caller's userId and application context in static fields, also
 * setting MyApplication.APP_CONTEXT, and then start either MyyMapActivity or MyShareActivity.
 * Nothing in these methods sets curlat, curlng or latLng.
 */
package com.tordalia.myyAggregation.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.tordalia.myyAggregation.activity.MyShareActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;

public class ModuleManager {
    public static Context APP_CONTEXT;
    public static String userId;
    public static Double curlat;
    public static Double curlng;
    public static LatLng latLng;

    public static void inModule(Activity ct, String userId) {
        ModuleManager.userId = userId;
        // Using getApplicationContext keeps these static fields from referring to the launching
        // Activity.
        APP_CONTEXT = ct.getApplicationContext();
        MyApplication.APP_CONTEXT = ct.getApplicationContext();
        Intent intent = new Intent(ct, MyyMapActivity.class);
        ct.startActivity(intent);
    }
    /**
     * Works the same way as inModule, except that it opens MyShareActivity.
     */
    public static void inModuleMyShare(Activity ct, String userId) {
        ModuleManager.userId = userId;
        APP_CONTEXT = ct.getApplicationContext();
        MyApplication.APP_CONTEXT = ct.getApplicationContext();
        Intent intent = new Intent(ct, MyShareActivity.class);
        ct.startActivity(intent);
    }
}
