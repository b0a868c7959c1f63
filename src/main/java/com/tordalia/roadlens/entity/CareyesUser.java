package com.tordalia.roadlens.entity;

/** The dash-cam login (careyesLogin) reply's detail. */
public class CareyesUser {
    public String userId;
    public String token;
    public String deviceId;
}
