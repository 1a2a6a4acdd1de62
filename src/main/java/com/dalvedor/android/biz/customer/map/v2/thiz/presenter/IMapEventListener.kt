package com.dalvedor.android.biz.customer.map.v2.thiz.presenter

import com.baidu.mapapi.model.LatLng

/**
 * The map screen's events, raised by MapViewImpl to its presenter.
 */
interface IMapEventListener {
    /** pointType 0: show the address found (to tag a store); otherwise resolve its city. */
    fun getAddressByCenterPointLatLng(latLng: LatLng, pointType: Int = 0)

    fun getMapPointDataEvent(params: Map<String, Any>)

    fun getMapPointDetailsEvent(pkRealCompanyStore: String)

    fun getMapTagDetailsEvent(pkRealCompanyStore: String)

    fun getCitiesByCityNameEvent(city: String)
}
