package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model

import com.dalvedor.android.base.http.Model

/** A visitor's portrait head: who the visitor is and how much they browsed. */
class VisitorDetail(
    var userID: String = "",
    var userName: String = "",
    var userAvatar: String = "",
    var cellphone: String = "",
    var viewCount: Int = 0,
    var totalDuration: Long = 0
) : Model()
