package com.dalvedor.android.biz.today.rank.model

import com.dalvedor.android.base.http.Model

/**
 * A year of calls: totals and one row per month.
 */
class CallStatistic(
    val callTimeSecondTotal: Int = 0,
    val callCompanyCount: Int = 0,
    val callMonthlyDataModels: MutableList<CallStatisticModel> = mutableListOf()
) : Model() {

    class CallStatisticModel(
        var callMonth: Int,
        var callTimeSecondTotal: Int,
        var callTimeSecondAvg: Int,
        var callCompanyCount: Int,
        var callTimes: Int,
        var time: String
    ) : Model() {
        /** True while nothing was added to it (a summary row with no data). */
        val isDefault: Boolean
            get() = callTimeSecondTotal == 0 && callTimeSecondAvg == 0 && callCompanyCount == 0 && callTimes == 0
    }
}
