package com.dalvedor.android.biz.office.invoice.list.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\bf\u0018\u00002\u00020\u0001J\u000e\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003H&J\"\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00060\u00032\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\bH&\u00a8\u0006\u000b"}, d2 = {"Lcom/dalvedor/android/biz/office/invoice/list/model/IInvoiceListModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getInvoiceFilterData", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/office/invoice/list/filter/InvoiceFilter;", "getInvoiceList", "Lcom/dalvedor/android/biz/office/invoice/list/model/InvoiceList;", "params", "", "", "", "module-biz-office_release"}, xi = 48)
public interface IInvoiceListModel extends IDalvedorMvpModel {
    Observable<InvoiceFilter> getInvoiceFilterData();

    Observable<InvoiceList> getInvoiceList(Map<String, ? extends Object> map);
}
