package com.dalvedor.android.biz.customer.quotation.model

import java.io.Serializable

/**
 * A quotation as the make screen packs it for the preview: the head (names, dates, the two
 * companies, our contact and phone, the customer and the account), whether VIP prices show
 * (vipPriceFlag 1), the lines by goods item id, the totals, the remark and whether a virtual phone
 * line is added.
 */
class Quotation(
    var pkCompany: String,
    var quotationName: String,
    var quotationPlan: String,
    var quoteDate: String,
    var validDate: String,
    var quoteCompany: String,
    var customerCompany: String,
    var contact: String,
    var customer: String,
    var phone: String,
    var account: String,
    var vipPriceFlag: Int,
    var items: HashMap<Int, ServiceDetail>,
    var payAmountAll: String,
    var discountAmountAll: String,
    var realAmountAll: String,
    var remark: String,
    var isVirtualPhone: Boolean
) : Serializable
