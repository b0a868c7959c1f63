/*
 * JSON shape of a dash-cam collision placed on the map: position, speed, time, device and place
 * names, with a Video holding play and thumbnail URLs or a list of picture URLs; MyMarker adds its
 * map icons and marker.
 */
package com.tordalia.myyAggregation.bean;

import java.util.List;

/**
 * A collision caught by a dash-cam: a video, or else pictures.
 */
public class HitEvent extends MyMarker {
    public String posLatitude;
    public String posLongitude;
    public Video video;
    public String vehicleSpeed;
    public String createTime;
    public String deviceId;
    public String locationCity;
    public String locationDistrict;
    public String locationStreet;
    public List<String> picList;

    public static class Video {
        public String outsideAirTemp;
        public String weather;
        public String thumbUrl;
        public String playUrl;
        public String resourceId;
    }
}
