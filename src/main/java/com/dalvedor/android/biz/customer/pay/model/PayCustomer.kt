/*
 * Serializable page of paid customers plus totalCount. Each row carries the company key, location,
 * contact, pay time, business name and a handover code.
 */
package com.dalvedor.android.biz.customer.pay.model

import java.io.Serializable

/**
 * 已付款客户列表：一页客户与总数
 */
class PayCustomer : Serializable {
    var list: MutableList<PayCustomerModel> = mutableListOf()
    var totalCount: Int = 0

    class PayCustomerModel : Serializable {
        var pkCompany: String = ""
        var company: String = ""
        var city: String = ""
        var district: String = ""
        var contact: String = ""
        var cellphone: String = ""
        var payTime: String = ""
        var businessName: String = ""
        /** 0 待交接，1 已交接 */
        var transferStatus: Int = 0
    }
}
