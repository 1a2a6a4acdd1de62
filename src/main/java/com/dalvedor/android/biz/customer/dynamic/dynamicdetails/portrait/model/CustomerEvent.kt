package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model

import com.dalvedor.android.base.http.Model

/** One event of a portrait: what was viewed, when, and for how many seconds. */
class CustomerEvent(
    var eventName: String = "",
    var materialName: String = "",
    var eventTime: String = "",
    var duration: Long = 0
) : Model()
