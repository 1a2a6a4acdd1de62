/*
 * Holds the two lists behind the association screen. Both default to empty lists.
 */
package com.dalvedor.android.biz.today.trainingtask.details.requirementbug.model

import com.dalvedor.android.base.http.Model

/**
 * 培训任务关联的需求和bug
 */
class RequirementBug(
    var requirementList: MutableList<Requirement> = mutableListOf(),
    var bugList: MutableList<Bug> = mutableListOf()
) : Model() {

    /**
     * Status codes 0 to 3, as listed in OptionValues.
     */
    class Requirement(
        var requirementID: Int = 0,
        var bugPUName: String = "",
        var title: String = "",
        var dalvedorUserName: String = "",
        var updateTime: String = "",
        var status: Int = 0
    ) : Model()

    /**
     * Status codes 1 to 3, as listed in OptionValues; the id field is spelled ID.
     */
    class Bug(
        var ID: Int = 0,
        var bugPUName: String = "",
        var qaContent: String = "",
        var dalvedorUserNameReplay: String = "",
        var lastReplayTime: String = "",
        var status: Int = 0
    ) : Model()
}
