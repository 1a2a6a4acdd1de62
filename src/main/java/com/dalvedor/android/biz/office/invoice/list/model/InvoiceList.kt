package com.dalvedor.android.biz.office.invoice.list.model

import com.dalvedor.android.base.http.Model

/** A page of invoice records and the count of all that match. */
class InvoiceList(var totalCount: Int = 0, var invoiceListData: List<InvoiceListModel> = emptyList()) : Model() {

    class InvoiceListModel(
        var invoiceID: Int = 0,
        var invoiceTitle: String = "",
        var statusName: String = "",
        var dalvedorUserName: String = "",
        var applyTime: String = "",
        var invoiceMoney: Double = 0.0
    ) : Model()
}
