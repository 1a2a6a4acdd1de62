package com.dalvedor.android.biz.office.daily.model

import com.dalvedor.android.base.http.Model

/**
 * A daily report (a new one when [dailyPaperRecordID] is 0): the day's stats, its three parts
 * (template 1 work done, 2 problems, 3 tomorrow's plan), the expected deal amount, the leader's
 * read status and comment.
 */
class DailyDetails(
    val dailyPaperRecordID: Int = 0,
    val createDalvedorUserID: Int = 0,
    val dalvedorUserName: String = "",
    val createTime: String = "",
    val dailyVisitCount: Int = 0,
    val dailyTrialVipCount: Int = 0,
    val dailyOldCustomerVisitCount: Int = 0,
    val dailyOpportunityCount: Int = 0,
    val dailyDemoCustomerCount: Int = 0,
    val dailyDealAchievement: Double = 0.0,
    val tomorrowPlanAchievement: Double = 0.0,
    val leaderReadStatus: Int = 0,
    var leaderComment: String = "",
    val dailyPaperTemplateRecordList: MutableList<DailyTemplateRecord> = mutableListOf()
) : Model() {

    /** One part of the report. */
    class DailyTemplateRecord(
        val dailyPaperTemplateID: Int = 0,
        val dailyPaperTemplateName: String = "",
        var dailyPaperContent: String = ""
    ) : Model()
}
