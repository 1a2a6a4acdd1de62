/*
 * Declares the calls the invoice application form makes on its presenter. getInvoiceDetailsEvent
 * takes no arguments, so any ids it loads with come from the presenter's own state; the other
 * calls carry their inputs.
 */
package com.dalvedor.android.biz.office.invoice.apply.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit;

/**
 * What the invoice application form asks of its presenter.
 */
public interface IInvoiceApplyEventListener extends MvpEventListener {
    void getInvoiceDetailsEvent();

    void editInvoiceEvent(InvoiceEdit params);

    void getCompanyInvoiceExpressEvent(String pkCompany);

    void getInvoiceTitleListEvent(String keyword);

    void invalidInvoiceEvent(int invoiceID, String invoiceStatusName);

    void getElectronicOrderListEvent(String eContractRecordIDs);
}
