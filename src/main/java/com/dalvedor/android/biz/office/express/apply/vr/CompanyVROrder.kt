package com.dalvedor.android.biz.office.express.apply.vr

import com.dalvedor.android.base.http.Model

/** A company's VR camera order that a shipment of VR cameras is linked to. */
class CompanyVROrder(
    var PKVRCameraOrder: String = "",
    var orderID: Int = 0,
    var orderNum: String = "",
    var amount: Double = 0.0,
    /** 1 approved, else pending. */
    var objectChecked: Int = 0,
    var count: Int = 0,
    var version: Int = 0,
    var isSelect: Boolean = false
) : Model()
