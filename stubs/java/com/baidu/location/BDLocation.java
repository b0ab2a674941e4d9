// Stand-in for the Baidu location SDK's BDLocation: not the library; implements only the members
// this app calls.
package com.baidu.location;

import java.util.List;

/** A position reported by LocationClient, with its address and the places near it. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    int locType;
    float radius;
    float direction;
    String country;
    String province;
    String city;
    String district;
    String street;
    String buildingName;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    /** The accuracy, in metres. */
    public float getRadius() {
        return radius;
    }

    /** The heading, in degrees. */
    public float getDirection() {
        return direction;
    }

    public String getCountry() {
        return country;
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

    public String getStreet() {
        return street;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
