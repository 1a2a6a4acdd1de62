// Stands in for Baidu Location's BDLocation (com.baidu.lbsyun:BaiduMapSDK_Location, not served): one located
// position, filled by whoever reports it (the app's LocationHelper, from a setting).
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private Address address = new Address(null);
    private int locationWhere = LOCATION_WHERE_IN_CN;
    public static final int LOCATION_WHERE_IN_CN = 1;

    public int getLocationWhere() {
        return locationWhere;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /** The position's address (its text null when none was reported). */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
