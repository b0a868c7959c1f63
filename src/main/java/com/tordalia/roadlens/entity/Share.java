/*
 * Reply detail of roadlenGetShareUrl, which holds the returned URL.
 */
package com.tordalia.roadlens.entity;

public class Share {
    public String url;
}
