package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import com.dalvedor.android.base.http.Model

/** A company's business status for one product: when it ends and for how many stores. */
class BusinessStatus(
    var endTime: String = "",
    var departmentCount: Int = 0
) : Model()
