package com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount

import com.dalvedor.android.base.http.Model

/** A customer user with a micro-site / mini-program account and when it ends. */
class MicroStationSmallProgramUser(
    var pkUser: String = "",
    var userName: String = "",
    var cellphone: String = "",
    var endTime: String = "",
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
