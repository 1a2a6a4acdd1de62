package com.dalvedor.android.biz.office.workorder.details.thiz.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderAttachment
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTag

/**
 * A work order as its details screen shows it. Status: 1 pending, 2 responded, 3 solved, 4 not
 * solved, 5 evaluated, 6 following up, 7 closed. userPower 2: the viewer may evaluate it.
 */
class WorkOrderDetails : Model() {
    var ID: Int = 0
    var orderNumber: String = ""
    var category: String = ""
    var description: String = ""
    var status: Int = 0
    var creatorName: String = ""
    var creatorPhone: String = ""
    var createTime: String = ""
    var customer: String = ""
    var company: String = ""
    var cellPhone: String = ""
    var dealUserName: String = ""
    var dealUserPhone: String = ""
    var userPower: Int = 0
    var workOrderTags: MutableList<String> = ArrayList()
    var evaluationsTags: MutableList<String> = ArrayList()
    var attachmentList: MutableList<WorkOrderAttachment> = ArrayList()
    var workOrderLogList: MutableList<WorkOrderLog> = ArrayList()
    var workOrderTrackList: MutableList<WorkOrderTrack> = ArrayList()
    var workOrderEvaluateList: MutableList<WorkOrderEvaluate> = ArrayList()

    /** A change of the order's state. */
    class WorkOrderLog : Model() {
        var dalvedorUserName: String = ""
        var createTime: String = ""
        var description: String = ""
        var status: Int = 0
        var statusName: String = ""
        var responseTime: String = ""
    }

    /** A follow-up entry. */
    class WorkOrderTrack(var dalvedorUserName: String, var createTime: String, var description: String) : Model()

    /** The evaluation of one handler: stars and tags. */
    class WorkOrderEvaluate : Model() {
        var dalvedorUserID: Int = 0
        var dalvedorUserName: String = ""
        var avgResponseTime: String = ""
        var avgSolveTime: String = ""
        var startLevel: Int = 0
        var tags: Array<String> = arrayOf()

        @Transient
        var tagList: MutableList<WorkOrderTag> = ArrayList()
    }
}
