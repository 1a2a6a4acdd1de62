package com.dalvedor.android.biz.office.invoice.list.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter;
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceList;
import com.dalvedor.android.biz.office.invoice.list.presenter.InvoiceListEventListener;

/**
 * The invoice records screen as its presenter drives it: filter data and pages of the list.
 */
public interface IInvoiceListView extends IDalvedorMvpView<InvoiceListEventListener> {
    void setFilterData(InvoiceFilter data);

    void onFilterFailure(RespException e);

    void reset();

    void refresh();

    void fetchData();

    void setData(InvoiceList data);

    void onFailure(RespException e);
}
