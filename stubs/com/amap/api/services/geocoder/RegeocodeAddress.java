// Stand-in for the AMap geocoding SDK, whose server can't be reached here: reverse geocoding answers
// from the nearest place of a small table shipped in GeocodeSearch.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String province, String city, String district, String street) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.streetNumber = new StreetNumber(street);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
