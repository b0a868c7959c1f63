package com.tordalia.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.bean.CarInfo;

import java.lang.reflect.Field;

public class MyApplication extends Application {
	/** The environment key of Constants.CONFIG: 0 DEV, 1 BETA, 2 RELEASE. */
	public static int CONFIG = Constants.RELEASE;
	public static int screenHeight;
	public static int screenWidth;
	private static MyApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LocManager.getInstance();
	}

	public static MyApplication getMInstance() {
		return mInstance;
	}

	public static UserPrefenrence getPref() {
		return read(new UserPrefenrence(), UserPrefenrence.getSharedPreferences(mInstance));
	}

	public static NavigatePrefenrence getNavPref() {
		return read(new NavigatePrefenrence(), NavigatePrefenrence.getSharedPreferences(mInstance));
	}

	public static InitPrefenrence getInitPref() {
		return read(new InitPrefenrence(), InitPrefenrence.getSharedPreferences(mInstance));
	}

	/** The unread push/system message count, kept in the user prefs under "messageAllCount". */
	public static int getMessageAllCount() {
		return UserPrefenrence.getSharedPreferences(mInstance).getInt("messageAllCount", 0);
	}

	public static CarInfo[] getCars() {
		String json = getPref().privateCars;
		CarInfo[] cars = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CarInfo[].class);
		return cars == null ? new CarInfo[0] : cars;
	}

	/** The car whose objId is the prefs' defaultPrivObjId, else the first car; null when there is none. */
	public static CarInfo getDefaultCar() {
		CarInfo[] cars = getCars();
		String id = getPref().defaultPrivObjId;
		for (CarInfo car : cars) {
			if (car.objId != null && car.objId.equals(id)) {
				return car;
			}
		}
		return cars.length > 0 ? cars[0] : null;
	}

	/** Fills each public String field of pref from the key of the same name. */
	private static <T> T read(T pref, SharedPreferences sp) {
		for (Field f : pref.getClass().getFields()) {
			if (f.getType() == String.class) {
				try {
					f.set(pref, sp.getString(f.getName(), null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return pref;
	}
}
