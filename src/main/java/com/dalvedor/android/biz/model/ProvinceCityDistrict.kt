/*
 * Nests a province over its cities and each city over its districts; every level has a pk code and
 * a name, both starting as empty strings. All three classes are Serializable, so the whole tree
 * can be passed as one object.
 */
package com.dalvedor.android.biz.model

import java.io.Serializable

/**
 * 一个省份与它的城市、区县
 */
class ProvinceCityDistrict : Serializable {
    var pkProvince: String = ""
    var province: String = ""
    /**
     * Starts empty and mutable, so callers can append cities in place.
     */
    var cityList: MutableList<City> = mutableListOf()

    class City : Serializable {
        var pkCity: String = ""
        var city: String = ""
        var districtList: MutableList<District> = mutableListOf()
    }

    class District : Serializable {
        var pkDistrict: String = ""
        var district: String = ""
    }
}
