package com.dalvedor.android.biz.office.order.v2.list.model

import com.dalvedor.android.base.http.Model

/** The order the server created. */
class OrderCreated(
    var dalvedorOrderID: Int = 0
) : Model()
