package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** App initialization values; each field is the String kept under its own name in the prefs file. */
public class InitPrefenrence {
	public String picShowInterval;

	public static SharedPreferences getSharedPreferences(Context ctx) {
		return ctx.getSharedPreferences("init_pref", Context.MODE_PRIVATE);
	}
}
