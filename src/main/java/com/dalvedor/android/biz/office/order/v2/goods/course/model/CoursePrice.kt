package com.dalvedor.android.biz.office.order.v2.goods.course.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** The price of a course for the chosen users: the order amount, what is paid and each user's reward. */
class CoursePrice(
    var orderAmount: BigDecimal? = null,
    var payAmount: BigDecimal = BigDecimal.ZERO,
    var userCurrencyRewards: List<UserCurrencyReward> = emptyList()
) : Model() {

    /** A user's course currency used against the price. */
    class UserCurrencyReward(
        var pkUser: String = "",
        var userName: String = "",
        var currency: BigDecimal = BigDecimal.ZERO
    ) : Model()
}
