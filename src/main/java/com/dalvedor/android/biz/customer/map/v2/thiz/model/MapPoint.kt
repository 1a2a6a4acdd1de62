/*
 * Holds one point the map draws as the API returns it: the store's identity, coordinates,
 * follow-up and member fields, contact details and visit details. The fields start as empty
 * strings and zeros.
 */
package com.dalvedor.android.biz.customer.map.v2.thiz.model

import com.dalvedor.android.base.http.Model

/**
 * 地图上的一个点：门店（pointType 6 为标记的门店，101 为正在标记的位置）、是否总店、跟进人与会员状态
 */
class MapPoint : Model() {
    var pkRealCompanyStore = ""
    var storeName = ""
    var companyName = ""
    var mainStore = 0
    var pointType = 0
    var latitude = 0.0
    var longitude = 0.0
    var dalvedorUserID = 0
    var advancedVipID = 0
    var vipStatus = 0
    var latestVisitTime = ""
    var cellphone = ""
    var contactor = ""
    var visitor = ""
    var visitTime = ""
    var city = ""
    var district = ""
    var realCompanyName = ""

    /** 1: the physical company's head store. */
    val isMainStore: Int
        get() = mainStore
}
