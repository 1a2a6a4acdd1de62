package com.dalvedor.android.biz.office.specialtask.thiz.list.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit

/**
 * A page of special tasks and how many there are in all.
 */
class SpecialTask : Model() {
    var specialTaskList: MutableList<SpecialTaskModel> = ArrayList()
    var totalCount: Int = 0

    /** A row of the list; taskNoticeStatus 1 shows the notice mark. */
    class SpecialTaskModel : Model() {
        var specialTaskNewID: Int = 0
        var specialTaskTypeName: String = ""
        var city: String = ""
        var company: String = ""
        var designer: String = ""
        var designerAssignedTime: String = ""
        var executor: String = ""
        var executorAssignedTime: String = ""
        var designStatus: Int = 0
        var specialTaskStatus: Int = 0
        var taskNoticeStatus: Int = 0
        var taskProcesss: MutableList<SpecialTaskEdit.TaskProgress> = ArrayList()
    }
}
