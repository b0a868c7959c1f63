package com.tordalia.myyAggregation.net;

import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.network.JsonHttp;

/**
 * Request bodies of the module: the method is the builder's name, the params its parameter names.
 */
public class PackagePostData {
    public static String roadlenUserMobileTakealookEventList(int pageNo, String pageSize) {
        return JsonHttp.pack("roadlenUserMobileTakealookEventList", "pageNo", pageNo, "pageSize", pageSize,
                "userId", ModuleManager.userId);
    }

    public static String roadlenResourceShareLocationRankList(String type) {
        return JsonHttp.pack("roadlenResourceShareLocationRankList", "type", type);
    }

    public static String roadlenGetUserMobileTakealookEventShareURL(String eventId) {
        return JsonHttp.pack("roadlenGetUserMobileTakealookEventShareURL", "eventId", eventId);
    }

    public static String roadlenDeviceResourceRequest(String deviceId, String userId, String resourceType,
                                                      String cameraType) {
        return JsonHttp.pack("roadlenDeviceResourceRequest", "deviceId", deviceId, "userId", userId,
                "resourceType", resourceType, "cameraType", cameraType);
    }
}
