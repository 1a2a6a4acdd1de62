package com.dalvedor.android.biz.today.rank.model

import com.dalvedor.android.base.http.Model

/**
 * A year of store visits: totals and one row per month.
 */
class VisitStatistic(
    val visitStoreCount: Int = 0,
    val visitTimes: Int = 0,
    val visitMonthlyDataModels: List<VisitStatisticModel> = emptyList()
) : Model() {

    class VisitStatisticModel(
        var visitMonth: Int,
        var visitCount: Int,
        var trainingCount: Int,
        var outDays: Float,
        var officeDays: Float,
        var visitStoreCount: Int,
        var storeInstallCount: Int,
        var time: String
    ) : Model() {
        /** True while nothing was added to it (a summary row with no data). */
        fun isDefault() = visitCount == 0 && trainingCount == 0 && outDays == 0F && officeDays == 0F &&
            visitStoreCount == 0 && storeInstallCount == 0
    }
}
