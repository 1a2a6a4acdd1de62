/*
 * Holds one tagged store as the API returns it, with empty strings and zeros as starting values.
 */
package com.dalvedor.android.biz.customer.map.v2.store.model

import com.dalvedor.android.base.http.Model

/**
 * 地图上标记的门店：所属物理公司、门店名称、地址、联系人与电话、是否总店
 */
class MapStoreTag : Model() {
    var pkRealCompanyStore = ""
    var pkRealCompany = ""
    var companyName = ""
    var storeName = ""
    var storeAddress = ""
    var contactor = ""
    var cellphone = ""
    var city = ""
    var district = ""
    var mainStore = 0
    var latitude = 0.0
    var longitude = 0.0

    /**
     * Returns the raw mainStore int, not a Boolean.
     */
    val isMainStore: Int
        get() = mainStore
}
