/*
 * Map bean for one phone road report: position, tag ids and picture URLs, weather, post time and
 * place names; MyMarker keeps its icons and marker.
 */
package com.tordalia.myyAggregation.bean;

import java.util.List;

/**
 * A road report a phone user posted, with tagged pictures.
 */
public class UserMobileTakealookEvent extends MyMarker {
    public String posLatitude;
    public String posLongitude;
    public List<String> tagIdList;
    public String outsideAirTemp;
    public String weather;
    /**
     * A number here, where the other beans keep speed as text.
     */
    public float speed;
    public List<String> picList;
    public String eventId;
    public String postTime;
    public String locationCity;
    public String locationDistrict;
    public String locationStreet;
    public String direction;
}
