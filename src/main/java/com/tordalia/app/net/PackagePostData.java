/*
 * Static builders for request bodies: each passes its method name, then alternating key and value
 * strings, to JsonHttp.pack and returns what pack returns. The keys follow the order of the
 * parameters, and the values are passed on unchanged.
 */
package com.tordalia.app.net;

import com.tordalia.network.JsonHttp;

/** Request bodies of the app's API: the method is the builder's name, the params its parameters. */
public class PackagePostData {
	public static String setDefaultServiceObj(String defaultPrivObjId) {
		return JsonHttp.pack("setDefaultServiceObj", "defaultPrivObjId", defaultPrivObjId);
	}

	/**
	 * Four values in the order groupId, userId, status, remark, which makes eight arguments after
	 * the method name.
	 */
	public static String closeNavigateTaskGroup(String groupId, String userId, String status, String remark) {
		return JsonHttp.pack("closeNavigateTaskGroup", "groupId", groupId, "userId", userId, "status", status, "remark", remark);
	}

	/**
	 * With no parameters, only the method name is passed, as in getSelectMobilePhone.
	 */
	public static String queryHisVehicles() {
		return JsonHttp.pack("queryHisVehicles");
	}

	/** serviceType "101" = traffic police, "102" = insurance. */
	public static String getVehServiceUrlConfig(String objId, String serviceType) {
		return JsonHttp.pack("getVehServiceUrlConfig", "objId", objId, "serviceType", serviceType);
	}

	public static String getSelectMobilePhone() {
		return JsonHttp.pack("getSelectMobilePhone");
	}

	public static String appDynamicDisplayColumn(String provinceId, String orgCode) {
		return JsonHttp.pack("appDynamicDisplayColumn", "provinceId", provinceId, "orgCode", orgCode);
	}

	public static String getApplyModuleConfig(String appId, String operatorCorpId) {
		return JsonHttp.pack("getApplyModuleConfig", "appId", appId, "operatorCorpId", operatorCorpId);
	}

	public static String cmsCarouselFigureV1(String vspId, String authId, String brandId, String objId) {
		return JsonHttp.pack("cmsCarouselFigureV1", "vspId", vspId, "authId", authId, "brandId", brandId, "objId", objId);
	}

	/**
	 * Asks for weather, plate restriction and the last exam in one call; getWeatherAndWashIndex,
	 * getVehicleRest and getLastVehicleExamV1 ask for the same parts one at a time.
	 */
	public static String firstPageData(String cityId, String cityName, String userId, String vehicleId) {
		return JsonHttp.pack("firstPageData", "cityId", cityId, "cityName", cityName, "userId", userId, "vehicleId", vehicleId);
	}

	public static String getWeatherAndWashIndex(String cityId, String cityName) {
		return JsonHttp.pack("getWeatherAndWashIndex", "cityId", cityId, "cityName", cityName);
	}

	public static String getVehicleRest(String cityId, String cityName) {
		return JsonHttp.pack("getVehicleRest", "cityId", cityId, "cityName", cityName);
	}

	public static String getLastVehicleExamV1(String vehicleId) {
		return JsonHttp.pack("getLastVehicleExamV1", "vehicleId", vehicleId);
	}

	public static String getVehicleDrivingBehaviorScore(String vehicleId, String userId) {
		return JsonHttp.pack("getVehicleDrivingBehaviorScore", "vehicleId", vehicleId, "userId", userId);
	}

	/**
	 * The order differs from getVehicleDrivingBehaviorScore, which takes vehicleId before userId;
	 * swapped arguments at a call site send each id under the other key.
	 */
	public static String checkDrivingBehaviorCond(String userId, String vehicleId) {
		return JsonHttp.pack("checkDrivingBehaviorCond", "userId", userId, "vehicleId", vehicleId);
	}

	public static String isSupportGuiZhouService(String cityId) {
		return JsonHttp.pack("isSupportGuiZhouService", "cityId", cityId);
	}

	public static String isSerContactOutOfDate(String objId) {
		return JsonHttp.pack("isSerContactOutOfDate", "objId", objId);
	}

	/**
	 * Takes the coordinates as strings, so the caller must convert LocManager's double values.
	 */
	public static String cityTreeByCurrentCity(String longitude, String latitude, String cityName) {
		return JsonHttp.pack("cityTreeByCurrentCity", "longitude", longitude, "latitude", latitude, "cityName", cityName);
	}

	/**
	 * Its method name is the same as NetNameID.roadlenDeviceResourceRequest, just as
	 * getApplyModuleConfig matches NetNameID.getApplyModuleConfig.
	 */
	public static String roadlenDeviceResourceRequest(String deviceId, String userId, String resourceType, String cameraType) {
		return JsonHttp.pack("roadlenDeviceResourceRequest", "deviceId", deviceId, "userId", userId,
				"resourceType", resourceType, "cameraType", cameraType);
	}
}
