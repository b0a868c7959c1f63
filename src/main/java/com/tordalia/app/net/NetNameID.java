package com.tordalia.app.net;

/** Request names (threadName) of the app's requests. */
public class NetNameID {
	public static final String getApplyModuleConfig = "getApplyModuleConfig";
	public static final String roadlenDeviceResourceRequest = "roadlenDeviceResourceRequest";
}
