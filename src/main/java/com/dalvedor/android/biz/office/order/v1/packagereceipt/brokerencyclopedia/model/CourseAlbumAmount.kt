package com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** The price of a course album. */
class CourseAlbumAmount(
    var courseAlbumTitle: String = "",
    var amount: BigDecimal = BigDecimal.ZERO
) : Model()
