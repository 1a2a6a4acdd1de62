package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import com.dalvedor.android.base.http.Model

/** An employee of the customer company who can attend a course. */
class CompanyStaff(
    var pkUser: String = "",
    var userName: String = "",
    var cellphone: String = ""
) : Model()
