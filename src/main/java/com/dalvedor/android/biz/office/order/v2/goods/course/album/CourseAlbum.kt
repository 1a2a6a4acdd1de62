package com.dalvedor.android.biz.office.order.v2.goods.course.album

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A paid course album of the university. */
class CourseAlbum(
    var albumID: Int = 0,
    var albumName: String = "",
    var price: BigDecimal = BigDecimal.ZERO
) : Model()
