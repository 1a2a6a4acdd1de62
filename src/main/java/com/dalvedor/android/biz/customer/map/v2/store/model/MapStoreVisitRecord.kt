/*
 * Holds the API reply for one store on the map: the registered company behind it and a list of
 * visits. Each visit carries its own copy of the store's address, contact, coordinates, visitor
 * and visit time. MapStoreVisitRecordView shows one of these visit entries.
 */
package com.dalvedor.android.biz.customer.map.v2.store.model

import com.dalvedor.android.base.http.Model

/**
 * 地图上一家到访门店的详情：注册公司信息与到访记录
 */
class MapStoreVisitRecord : Model() {
    /**
     * Null until a reply fills it, so readers must check before using it.
     */
    var registerCompanyDetail: RegisterCompany? = null
    /**
     * Starts as an empty list, so code can loop over it before any reply arrives.
     */
    var storeVisitList: List<StoreVisitDetails> = ArrayList()

    class RegisterCompany : Model() {
        var pkCompany = ""
        var company = ""
        var saleMan = ""
        var saleManID = 0
        var agentType = 0
        var vipName = ""
        var responsibleStaff = ""
        var responsiblePhone = ""
        var monthActive = 0
        var storeCount = 0
        var totalGmv = 0.0
    }

    class StoreVisitDetails : Model() {
        var pkRealCompany = ""
        var pkRealCompanyStore = ""
        var realCompanyName = ""
        var storeName = ""
        var companyName = ""
        var storeAddress = ""
        var contactor = ""
        var cellphone = ""
        var city = ""
        var district = ""
        var visitor = ""
        var visitTime = ""
        var mainStore = 0
        var latitude = 0.0
        var longitude = 0.0

        /**
         * Like MapStoreTag's, it returns the raw int rather than a Boolean.
         */
        val isMainStore: Int
            get() = mainStore
    }
}
