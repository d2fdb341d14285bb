package com.baidu.location;

/**
 * Stand-in for the location SDK's location: time (milliseconds), coordinates, accuracy radius
 * (metres) and the address parts; parts the device does not know are null.
 */
public class BDLocation {
    long time;
    double longitude;
    double latitude;
    double radius;
    String addrStr;
    String province;
    String city;
    String street;
    String streetNumber;
    String district;
    String cityCode;

    public long getTime() {
        return time;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }
}
