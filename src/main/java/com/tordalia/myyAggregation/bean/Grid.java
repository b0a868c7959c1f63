package com.tordalia.myyAggregation.bean;

/**
 * An aggregation cell: its bounds and how many items it holds (integer strings).
 */
public class Grid extends MyMarker {
    public String centerLatitude;
    public String centerLongitude;
    public String topRightLatitude;
    public String topRightLongitude;
    public String bottomLeftLatitude;
    public String bottomLeftLongitude;
    public String onlineRoadlensVehicleCount;
    public String vehicleCount;
    public String resourceCount;
    public String hitEventCount;
    public String userMobileTakealookEventCount;
}
