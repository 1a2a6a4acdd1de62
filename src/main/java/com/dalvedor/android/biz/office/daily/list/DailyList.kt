package com.dalvedor.android.biz.office.daily.list

import com.dalvedor.android.base.http.Model

/** A day's reports (mine and my team's) and how many there are. */
class DailyList(val totalCount: Int = 0, val dailyPaperList: MutableList<DailyListModel> = mutableListOf()) : Model() {

    /** A report in the list: [isLeader] 1 when the reader leads its writer; [leaderReadStatus] 1 once read. */
    class DailyListModel(
        val dailyPaperRecordID: Int = 0,
        val dalvedorUserName: String = "",
        val createTime: String = "",
        val dailyPaperContent: String = "",
        val isLeader: Int = 0,
        var leaderReadStatus: Int = 0
    ) : Model()
}
