/*
 * JSON bean of one dash-cam recording placed on the map: position and heading, weather,
 * temperature and speed at capture, thumbnail and play URLs, and place names, with icons and
 * marker from MyMarker.
 */
package com.tordalia.myyAggregation.bean;

/**
 * A recorded photo (fileType "1") or video (fileType "2") of a car's dash-cam.
 */
public class Resource extends MyMarker {
    public String posLatitude;
    public String posLongitude;
    public String fileType;
    public String outsideAirTemp;
    public String vehicleWeather;
    public String vehicleSpeed;
    public String thumbUrl;
    public String createTime;
    public String playUrl;
    public String deviceId;
    public String resourceId;
    public String locationCity;
    public String locationDistrict;
    public String locationStreet;
    public String posDirection;
}
