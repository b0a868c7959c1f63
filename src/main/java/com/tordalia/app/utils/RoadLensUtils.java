/*
 * Forwards the road-WiFi check to RoadLensHomeFragment's static method, passing the given context.
 */
package com.tordalia.app.utils;

import android.content.Context;

import com.tordalia.roadlens.fragment.RoadLensHomeFragment;

public class RoadLensUtils {
	public static boolean isRoadWifi(Context context) {
		return RoadLensHomeFragment.isRoadWifi(context);
	}
}
