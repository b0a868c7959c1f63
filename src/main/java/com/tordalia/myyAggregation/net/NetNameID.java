/*
 * Request name constants; each value equals the constant's own name.
 */
package com.tordalia.myyAggregation.net;

public class NetNameID {
    public static final String roadlenDeviceResourceRequest = "roadlenDeviceResourceRequest";
}
