/*
 * Open base for the per-product order detail models; each subclass adds only its own fields.
 * OrderOtherInformationView reads the finance records, invoices and discount orders kept here.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailModel
import java.math.BigDecimal

/** What every kind of order's details holds; each kind adds its own fields. */
open class BaseOrderDetails : Model() {
    var pKCompany: String = ""
    var company: String = ""
    var city: String = ""
    var orderID: String = ""
    var userName: String = ""
    var createTime: String = ""
    var dealTime: String = ""
    var payTime: String = ""
    var amount: BigDecimal = BigDecimal.ZERO
    var monthCount: Int = 0
    var orderOwner: String = ""
    var ownerName: String = ""
    var payType: String = ""
    /**
     * JvmName renames the Java getter to getIsRenewal; without it, Kotlin would name the getter of
     * an is-prefixed property isRenewal().
     */
    @get:JvmName("getIsRenewal")
    var isRenewal: Int = 0
    var activityType: String = ""
    var status: String = ""
    var description: String = ""
    var objectChecked: String = ""
    var checkDescription: String = ""
    /**
     * Built with a zero amount, 0 and empty text, so the field holds a value before the server
     * fills it.
     */
    var preferentialInfo: OrderPreferentialInfo = OrderPreferentialInfo(BigDecimal.ZERO,0,"")
    var financeRecordList: List<OrderFinanceRecord> = emptyList()
    var invoiceList: List<OrderDetailModel.Invoice> = emptyList()
    var preferentialOrderList: List<OrderDiscount> = emptyList()
}
