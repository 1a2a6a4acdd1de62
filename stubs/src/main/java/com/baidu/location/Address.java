// Stands in for Baidu Location's Address (com.baidu.lbsyun:BaiduMapSDK_Location, not served): the address
// of a located position, as one line of text.
package com.baidu.location;

public class Address {
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
