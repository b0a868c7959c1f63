package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** The current shake-navigation task; each field is the String kept under its own name in the prefs file. */
public class NavigatePrefenrence {
	public String taskId;
	public String groupId;
	/** Epoch milliseconds as text. */
	public String startTime;

	public static SharedPreferences getSharedPreferences(Context ctx) {
		return ctx.getSharedPreferences("navigate_pref", Context.MODE_PRIVATE);
	}
}
