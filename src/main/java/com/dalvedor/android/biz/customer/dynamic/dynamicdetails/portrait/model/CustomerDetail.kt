package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model

import com.dalvedor.android.base.http.Model

/** A customer's portrait head: the company, its contact and how much its people browsed. */
class CustomerDetail(
    var pkCompany: String = "",
    var company: String = "",
    var userName: String = "",
    var cellphone: String = "",
    var viewCount: Int = 0,
    var totalDuration: Long = 0
) : Model()
