package com.dalvedor.android.biz.customer.map.v2.thiz.model

import java.io.Serializable

/**
 * 公司详情打开地图时带上的公司位置与城市
 */
class CompanyDetailsMap(val latitude: Double, val longitude: Double, val city: String?) : Serializable
