/*
 * Reads the platform's status_bar_height dimension in pixels.
 */
package com.tordalia.app.utils;

import android.content.Context;

public class StatusBarUtil {
	public static int getStatusBarHeight(Context ctx) {
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such resource, so the height is 0.
		return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
	}
}
