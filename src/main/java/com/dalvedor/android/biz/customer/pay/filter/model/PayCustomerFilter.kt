/*
 * Serializable city filter for paid customers, with districts nested under each city. myCities and
 * orgCities stay null until set, while districtList starts empty, so only the two city lists need
 * null checks.
 */
package com.dalvedor.android.biz.customer.pay.filter.model

import java.io.Serializable

/**
 * 已付款客户的城市筛选：主管看管辖城市，其余人看自己与所在组织的城市
 */
class PayCustomerFilter : Serializable {
    var isManager: Boolean = false
    var cities: Cities = Cities()

    class Cities : Serializable {
        var myCities: MutableList<City>? = null
        var orgCities: MutableList<City>? = null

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
}
