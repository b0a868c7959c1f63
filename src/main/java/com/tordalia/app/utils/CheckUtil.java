/*
 * The install checks ask the application's package manager for package info, using the application
 * instance, so they need no context argument. The launchers use the caller's context and do
 * nothing when the package has no launch intent.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tordalia.app.MyApplication;

/** Whether the AMap (Gaode), Baidu and Tencent map apps are installed, and starting them. */
public class CheckUtil {
	private static final String GAODE = "com.autonavi.minimap";
	private static final String BAIDU = "com.baidu.BaiduMap";
	private static final String TENCENT = "com.tencent.map";

	public static boolean isHaveGaodeMap() {
		return isInstalled(GAODE);
	}

	public static boolean isHaveBaiduMap() {
		return isInstalled(BAIDU);
	}

	public static boolean isHaveTencentMap() {
		return isInstalled(TENCENT);
	}

	public static void toGaodeMap(Context ctx) {
		start(ctx, GAODE);
	}

	public static void toBaiduMap(Context ctx) {
		start(ctx, BAIDU);
	}

	public static void toTencentMap(Context ctx) {
		start(ctx, TENCENT);
	}

	/**
	 * Delegates to AndroidUtils, so a string of only whitespace counts as empty.
	 */
	public static boolean isStringEmpty(String s) {
		return AndroidUtils.isStringEmpty(s);
	}

	private static boolean isInstalled(String pkg) {
		try {
			// Flags 0 ask for basic info only. A package that is not installed raises
			// NameNotFoundException, which becomes false.
			MyApplication.getMInstance().getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void start(Context ctx, String pkg) {
		// Null when the app is missing or has no launcher activity, so an unchecked call simply
		// does nothing.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			ctx.startActivity(intent);
		}
	}
}
