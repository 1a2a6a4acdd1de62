package com.dalvedor.android.biz.office.invoice.electronic.edit.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.invoice.electronic.contract.ElectronicInvoiceContract
import java.math.BigDecimal

/**
 * An electronic invoice application as the form reads and sends it: company, drawing type (1 personal,
 * 2 enterprise), title and tax number, contact, the e-contracts (their numbers joined by commas), service
 * content; status (-1 new, 1 draft, 6 returned) and, once issued, code, number, issuer and track.
 */
class ElectronicInvoiceEdit : Model() {
    var invoiceID = 0
    var invoiceStatus = -1
    var pkCompany = ""
    var company = ""
    var drawType = 2
    var openType = 2
    var invoiceType = 3
    var invoiceTitle = ""
    var enterpriseIDNumber = ""
    var contactName = ""
    var contactPhone = ""
    var weChat = ""
    var email = ""
    var description = ""
    var contractNumber = ""
    var eContractInfo: List<ElectronicInvoiceContract>? = null
    /** 1 saves a draft, 2 submits. */
    var type = 0
    var invoiceMoney: BigDecimal = BigDecimal.ZERO
    var invoiceCode = ""
    var invoiceNumber = ""
    var drawer = 0
    var trackList: List<Track>? = null

    class Track(var dalvedorUserName: String = "", var content: String = "", var createTime: String = "") : Model()
}
