package com.dalvedor.android.biz.office.university.trainingdetails.model

import com.dalvedor.android.base.http.Model

/** An attendee of a session: [signStatus] 1 signed, 0 not signed, -1 abandoned, -2 invalid. */
class TrainingCustomers(
    val courseTrainingUserID: Int = 0,
    val company: String = "",
    val userName: String = "",
    val cellphone: String = "",
    val cardTicketNo: String = "",
    val signStatus: Int = 0
) : Model()
