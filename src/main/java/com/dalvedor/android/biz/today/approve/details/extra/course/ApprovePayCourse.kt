package com.dalvedor.android.biz.today.approve.details.extra.course

import java.io.Serializable

/** A paid course moved from one user to another (the approval's source data). courseType 1 single lesson, 2 album, 3 offline. */
class ApprovePayCourse(
    var courseName: String = "",
    var courseType: Int = 0,
    var payManName: String = "",
    var paymentTime: String = "",
    var beforeEmail: String = "",
    var beforeUserName: String = "",
    var nowEmail: String = "",
    var nowUserName: String = ""
) : Serializable
