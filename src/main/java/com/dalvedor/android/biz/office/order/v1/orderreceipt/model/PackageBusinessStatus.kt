package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import com.dalvedor.android.base.http.Model

/** A company's package business: the package, its VIP rank, whether a partner holds it, and when it ends. */
class PackageBusinessStatus(
    var packageName: String = "",
    var dalvedorProductVipRankID: Int = 0,
    @get:JvmName("getIsPartner")
    var isPartner: Int = 0,
    var taskType: Int = 0,
    var endTime: String = ""
) : Model()
