/*
 * Pairs the rows of a page with totalCount; every field has a default, so instances can be built
 * with no arguments.
 */
package com.dalvedor.android.biz.today.trainingtask.list.model

import com.dalvedor.android.base.http.Model

/**
 * 培训任务列表的一页
 */
class TrainingTask(var trainingTaskList: MutableList<TrainingTaskModel> = mutableListOf(), var totalCount: Int = 0) : Model() {

    class TrainingTaskModel(
        var trainingTaskID: Int = 0,
        var city: String = "",
        var district: String = "",
        var company: String = "",
        var statusName: String = "",
        var trainingFeedbackID: Int = 0,
        var dalvedorUserName: String = "",
        var trainingTime: String = ""
    ) : Model()
}
