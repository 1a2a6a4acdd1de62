/*
 * Holds one city under the user's charge with its key, name and districts, reusing the clue
 * filter's District type.
 */
package com.dalvedor.android.biz.customer.oldcustomer.filter;

import com.dalvedor.android.biz.customer.clue.list.filter.model.CustomerClueFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已管辖的城市与它的区县
 */
public class OldCustomerCityModel implements Serializable {
    /**
     * pkCity and city have no starting value and stay null until assigned, unlike districts, which
     * starts as an empty list.
     */
    private String pkCity;
    private String city;
    private List<CustomerClueFilter.District> districts = new ArrayList<>();

    public String getPkCity() {
        return pkCity;
    }

    public String getCity() {
        return city;
    }

    public List<CustomerClueFilter.District> getDistricts() {
        return districts;
    }
}
