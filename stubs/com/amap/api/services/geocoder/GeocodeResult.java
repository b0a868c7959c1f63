// Stand-in for the AMap geocoding SDK, whose server can't be reached here: reverse geocoding answers
// from the nearest place of a small table shipped in GeocodeSearch.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
