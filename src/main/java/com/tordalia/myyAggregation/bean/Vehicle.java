package com.tordalia.myyAggregation.bean;

/**
 * A car with a dash-cam; deviceOnline "0" = offline.
 */
public class Vehicle extends MyMarker {
    public String posLatitude;
    public String posLongitude;
    public String deviceOnline;
    public String vehicleId;
    public String deviceId;
}
