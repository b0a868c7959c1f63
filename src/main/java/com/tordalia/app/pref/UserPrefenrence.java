package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's cached profile; each field is the String kept under its own name in the prefs file. */
public class UserPrefenrence {
	/** A JSON list of com.tordalia.oxygen.bean.CarInfo; null or "" when the user has no car. */
	public String privateCars;
	/** The objId of the default car. */
	public String defaultPrivObjId;
	public String userId;
	public String fakeId;
	public String operatorCorpId;
	public String operatorDeptId;
	public String cityName;

	public static SharedPreferences getSharedPreferences(Context ctx) {
		return ctx.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
	}
}
