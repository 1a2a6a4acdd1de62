package com.dalvedor.android.biz.customer.visit.thiz

/**
 * The filters of the store-visit list: the visitor, city, district, keyword, page and the
 * longitude/latitude box of the nearby filters. Empty values (0 or "") filter nothing.
 */
class VisitParams private constructor() {
    private var dalvedorUserId: Int = 0
    private var pkCity: String = ""
    private var pkDistrict: String = ""
    private var keyword: String = ""
    private var pageIndex: Int = 1
    private var minLongitude: Double = 0.0
    private var minLatitude: Double = 0.0
    private var maxLongitude: Double = 0.0
    private var maxLatitude: Double = 0.0

    fun getDalvedorUserId(): Int = dalvedorUserId
    fun setDalvedorUserId(dalvedorUserId: Int) {
        this.dalvedorUserId = dalvedorUserId
    }

    fun getPkCity(): String = pkCity
    fun setPkCity(pkCity: String?) {
        this.pkCity = pkCity ?: ""
    }

    fun getPkDistrict(): String = pkDistrict
    fun setPkDistrict(pkDistrict: String?) {
        this.pkDistrict = pkDistrict ?: ""
    }

    fun getKeyword(): String = keyword
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun getPageIndex(): Int = pageIndex
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    fun getMinLongitude(): Double = minLongitude
    fun getMinLatitude(): Double = minLatitude
    fun getMaxLongitude(): Double = maxLongitude
    fun getMaxLatitude(): Double = maxLatitude

    /** Everyone's visits inside the box. */
    fun setNearbyRange(minLongitude: Double, minLatitude: Double, maxLongitude: Double, maxLatitude: Double) {
        reset()
        this.minLongitude = minLongitude
        this.minLatitude = minLatitude
        this.maxLongitude = maxLongitude
        this.maxLatitude = maxLatitude
    }

    /** The user's own visits inside the box. */
    fun setMyNearbyRange(dalvedorUserId: Int, minLongitude: Double, minLatitude: Double, maxLongitude: Double, maxLatitude: Double) {
        setNearbyRange(minLongitude, minLatitude, maxLongitude, maxLatitude)
        this.dalvedorUserId = dalvedorUserId
    }

    /** Clears every filter and goes back to the first page. */
    fun reset() {
        dalvedorUserId = 0
        pkCity = ""
        pkDistrict = ""
        keyword = ""
        pageIndex = 1
        minLongitude = 0.0
        minLatitude = 0.0
        maxLongitude = 0.0
        maxLatitude = 0.0
    }

    companion object {
        fun create(): VisitParams = VisitParams()
    }
}
