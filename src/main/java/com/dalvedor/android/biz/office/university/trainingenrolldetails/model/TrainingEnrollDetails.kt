package com.dalvedor.android.biz.office.university.trainingenrolldetails.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus

/** An attendee's enrolment: session, buyer, the customer who comes, table and seat, sign-in, e-invitation. */
class TrainingEnrollDetails(
    var courseTrainingID: Int = 0,
    val courseTrainingName: String = "",
    val company: String = "",
    val userName: String = "",
    val cellphone: String = "",
    val cardTicketID: Int = 0,
    val cardTicketNo: String = "",
    val createTime: String = "",
    val businessStatus: CompanyBusinessStatus? = null,
    val customerUserName: String = "",
    val customerCellphone: String = "",
    val customerRemark: String = "",
    val tableNum: String = "",
    val seatNum: String = "",
    var signStatus: Int = 0,
    val signTime: String = "",
    val remark: String = "",
    val invitationLink: String = ""
) : Model()
