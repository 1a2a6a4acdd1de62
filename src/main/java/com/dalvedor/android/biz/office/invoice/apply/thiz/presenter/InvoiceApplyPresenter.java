/*
 * Presenter contract for the invoice apply screen; it extends the shared MVP presenter and adds
 * setInvoiceID to choose which invoice is loaded.
 */
package com.dalvedor.android.biz.office.invoice.apply.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.IInvoiceApplyModel;
import com.dalvedor.android.biz.office.invoice.apply.thiz.view.IInvoiceApplyView;

public interface InvoiceApplyPresenter extends DalvedorMvpPresenter2<IInvoiceApplyModel, IInvoiceApplyView> {
    void setInvoiceID(int invoiceID);
}
