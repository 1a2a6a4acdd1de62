package com.dalvedor.android.biz.customer.dynamic.touch.model

import com.dalvedor.android.base.http.Model

/** One touch point of a portrait: the material that reached the person, how often and when last. */
class TouchDetailsData(
    var materialName: String = "",
    var touchCount: Int = 0,
    var lastTouchTime: String = ""
) : Model()
