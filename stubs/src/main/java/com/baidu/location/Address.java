// Stands in for Baidu Location's Address (com.baidu.lbsyun:BaiduMapSDK_Location, not served): the address
// of a located position, its parts and the whole text.
package com.baidu.location;

public class Address {
    public final String country;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final String address;

    public Address(String country, String city, String district, String street, String streetNumber) {
        this.country = country;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = text(city) + text(district) + text(street) + text(streetNumber);
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }
}
