package com.dalvedor.android.biz.office.order.v2.details.model

import com.dalvedor.android.base.http.Model

/** An account a payment can be booked to. */
class PaymentMethod(
    var receiptAccountID: Int = 0,
    var receiptAccountName: String = ""
) : Model()
