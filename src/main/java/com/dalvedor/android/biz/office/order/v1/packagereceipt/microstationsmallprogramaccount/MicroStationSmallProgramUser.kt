package com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount

import com.dalvedor.android.base.http.Model

/** A customer user with a micro-site / mini-program account and when it ends. */
class MicroStationSmallProgramUser(
    var pkUser: String = "",
    var userName: String = "",
    var cellphone: String = "",
    var email: String = "",
    var endTime: String = "",
    @get:JvmName("getIsMealType")
    var isMealType: Int = 0,
    var status: Int = 0,
    var endTimeDays: Int = 0,
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
