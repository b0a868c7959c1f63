/*
 * Static helpers: a blank-string test and two reads of the context's display metrics.
 */
package com.tordalia.app.utils;

import android.content.Context;

public class AndroidUtils {
	public static boolean isStringEmpty(String s) {
		// A string of only whitespace counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static int getScreenInfoWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 3 dp at density 1.5
		// gives 4.5 + 0.5, which is 5 px.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
