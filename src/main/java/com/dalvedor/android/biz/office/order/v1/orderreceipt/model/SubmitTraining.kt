package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import com.dalvedor.android.base.http.Model

/** The result of booking course tickets. */
class SubmitTraining(
    var statusCode: Int = 0,
    var result: String = ""
) : Model()
