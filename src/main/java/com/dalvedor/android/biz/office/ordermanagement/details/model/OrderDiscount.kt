package com.dalvedor.android.biz.office.ordermanagement.details.model

import com.dalvedor.android.base.http.Model

/** An order that a discount was granted with. */
class OrderDiscount(
    var city: String = "",
    var company: String = "",
    var dealTime: String = "",
    var dalvedorUserName: String = "",
    var orderTypeName: String = "",
    var orderAmount: Double = 0.0
) : Model()
