package com.dalvedor.android.biz.customer.oldcustomer.filter;

import java.io.Serializable;

/**
 * 已管辖的城市
 */
public class OldCustomerCityModel implements Serializable {
    private String pkCity;
    private String city;

    public String getPkCity() {
        return pkCity;
    }

    public String getCity() {
        return city;
    }
}
