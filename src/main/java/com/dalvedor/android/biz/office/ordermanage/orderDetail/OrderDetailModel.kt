/*
 * Model for one order's detail page. Every field defaults to an empty string, zero or an empty
 * list, so a new instance holds no nulls. orderItems reuse the cashier's Goods type, which
 * BusinessAdapter binds directly; receipt records feed CollectionAdapter and contracts feed
 * ContrastAdapter.
 */
package com.dalvedor.android.biz.office.ordermanage.orderDetail

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import java.math.BigDecimal

/** One order's details: its base information, items, receipts, contracts and invoices. */
class OrderDetailModel(
    var baseInfo: BaseInfo = BaseInfo(),
    var orderItems: List<Goods> = emptyList(),
    var receiptRecords: List<ReceiptRecord> = emptyList(),
    var contracts: List<Contract> = emptyList(),
    var invoices: List<Invoice> = emptyList()
) : Model() {

    /**
     * The order's header: customer and location, selling company, status, number, submitter, the
     * amount due and the amount received, and the pay and check times with the check remark.
     */
    class BaseInfo(
        var pkCompany: String = "",
        var company: String = "",
        var city: String = "",
        var district: String = "",
        var dalvedorCompanyName: String = "",
        var orderStatus: String = "",
        var dalvedorOrderNumber: String = "",
        var dalvedorUserName: String = "",
        var submitTime: String = "",
        var payAmount: BigDecimal = BigDecimal.ZERO,
        var receiptAmount: BigDecimal = BigDecimal.ZERO,
        var payTime: String = "",
        var checkTime: String = "",
        var checkRemark: String = ""
    ) : Model()

    /** A payment received for the order. */
    class ReceiptRecord(
        var payMethod: String = "",
        var amount: BigDecimal = BigDecimal.ZERO,
        var payTime: String = ""
    ) : Model()

    /** A contract signed for the order: 0 paper, 1 electronic. */
    class Contract(
        var contractID: String = "",
        var contractType: Int = 0,
        var contractName: String = "",
        var statusName: String = ""
    ) : Model()

    /**
     * An invoice on the order: who raised it, its status, creation time and amount.
     * OrderOtherInformationView lists these, one per line.
     */
    class Invoice(
        var invoiceID: Int = 0,
        var dalvedorUserName: String = "",
        var statusName: String = "",
        var createTime: String = "",
        var amount: BigDecimal = BigDecimal.ZERO
    ) : Model()
}
