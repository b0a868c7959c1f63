/*
 * A lazily built singleton that starts high-accuracy AMap location when it is created and stores
 * the latitude and longitude of each fix. Each fix then goes to asynchronous reverse geocoding.
 * The geocode callback stores the province and picks the city. Listeners hear of it only when that
 * name differs from the last one. Before the first fix and answer, the getters return 0 and null.
 */
package com.tordalia.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalia.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The location service: keeps the position from AMap location, reverse-geocodes each fix into city and
 * province, and tells the listeners when the city changes.
 */
public class LocManager implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
	public interface LocationChangeListener {
		void cityChange(String city);
	}

	private static LocManager mInstance;
	private final List<LocationChangeListener> mListeners = new ArrayList<LocationChangeListener>();
	private final GeocodeSearch mSearch;
	private double mLatitude;
	private double mLongitude;
	private String mCityName;
	private String mProvince;

	/**
	 * Needs MyApplication.getMInstance() to be non-null; MyApplication.onCreate sets it before it
	 * makes the first call here.
	 */
	public static LocManager getInstance() {
		if (mInstance == null) {
			mInstance = new LocManager(MyApplication.getMInstance());
		}
		return mInstance;
	}

	private LocManager(Context ctx) {
		mSearch = new GeocodeSearch(ctx);
		mSearch.setOnGeocodeSearchListener(this);
		AMapLocationClient client = new AMapLocationClient(ctx);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		client.setLocationOption(option);
		client.setLocationListener(this);
		client.startLocation();
	}

	/**
	 * Duplicates are allowed: a listener added twice is called twice per change, and each remove
	 * takes out one entry.
	 */
	public void addLocationChangeListener(LocationChangeListener l) {
		mListeners.add(l);
	}

	public void removeLocationChangeListener(LocationChangeListener l) {
		mListeners.remove(l);
	}

	public String getCityName() {
		return mCityName;
	}

	public String getProvince() {
		return mProvince;
	}

	public double getMyLongitude() {
		return mLongitude;
	}

	public double getMyLatitude() {
		return mLatitude;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		mSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(mLatitude, mLongitude), 200, GeocodeSearch.GPS));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 1000 goes on; any other code or a missing address leaves every field as it
		// was and notifies nobody.
		if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
			return;
		}
		RegeocodeAddress address = result.getRegeocodeAddress();
		// The province is stored on every good answer before the city check, so it can change
		// without any listener being told.
		mProvince = address.getProvince();
		// Municipalities may answer without a city: the province is the city then.
		String city = TextUtils.isEmpty(address.getCity()) ? address.getProvince() : address.getCity();
		// Example: answers A, A, B notify twice, at A and then at B; when both city and province
		// are empty, nobody is told.
		if (!TextUtils.isEmpty(city) && !city.equals(mCityName)) {
			mCityName = city;
			// Iterates over a copy so a listener may add or remove listeners inside cityChange
			// without a ConcurrentModificationException.
			for (LocationChangeListener l : new ArrayList<LocationChangeListener>(mListeners)) {
				l.cityChange(city);
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
}
