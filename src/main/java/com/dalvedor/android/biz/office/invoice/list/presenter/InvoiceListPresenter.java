package com.dalvedor.android.biz.office.invoice.list.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.invoice.list.model.IInvoiceListModel;
import com.dalvedor.android.biz.office.invoice.list.view.IInvoiceListView;

/**
 * Describe: 开票记录 presenter
 */
public interface InvoiceListPresenter extends IDalvedorMvpPresenter<IInvoiceListModel, IInvoiceListView> {
}
