package com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.model

import com.dalvedor.android.base.http.Model

/** A customer user and whether they hold a course album. */
class CourseAlbumsUsers(
    var pkUser: String = "",
    var userName: String = "",
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
