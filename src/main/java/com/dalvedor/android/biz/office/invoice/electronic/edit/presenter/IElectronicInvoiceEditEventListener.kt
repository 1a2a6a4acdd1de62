package com.dalvedor.android.biz.office.invoice.electronic.edit.presenter

import com.dalvedor.android.base.mvp.MvpEventListener
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit

/** What the electronic invoice form asks of its presenter. */
interface IElectronicInvoiceEditEventListener : MvpEventListener {
    fun getElectronicInvoiceDetailsEvent()

    fun getElectronicInvoiceVerifiedInfoEvent(pkCompany: String)

    fun getElectronicInvoiceTitleListEvent(keyword: String)

    /** Saves a draft. */
    fun editElectronicInvoiceEvent(params: ElectronicInvoiceEdit)

    /** Submits, once the chosen e-contracts (their record ids) pass the server's check. */
    fun editElectronicInvoice(eContractRecordIDs: List<Int>, params: ElectronicInvoiceEdit)
}
