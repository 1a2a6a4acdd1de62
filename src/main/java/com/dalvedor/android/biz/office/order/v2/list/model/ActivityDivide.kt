package com.dalvedor.android.biz.office.order.v2.list.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** One colleague's share of the deal: the amount, who and in which role. */
class ActivityDivide(
    var payAmount: BigDecimal = BigDecimal.ZERO,
    var dalvedorUserID: Int = 0,
    var dalvedorRole: Int = 0
) : Model()
