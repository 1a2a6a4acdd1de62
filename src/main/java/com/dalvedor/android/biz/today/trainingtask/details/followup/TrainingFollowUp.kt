package com.dalvedor.android.biz.today.trainingtask.details.followup

import com.dalvedor.android.base.http.Model

/**
 * 培训任务的一条跟进记录
 */
class TrainingFollowUp(
    var dalvedorUserName: String = "",
    var content: String = "",
    var createTime: String = ""
) : Model()
