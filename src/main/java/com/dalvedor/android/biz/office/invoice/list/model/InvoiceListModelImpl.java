package com.dalvedor.android.biz.office.invoice.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService;
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u000e\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005H\u0016J\"\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u00052\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\f0\nH\u0016\u00a8\u0006\r"}, d2 = {"Lcom/dalvedor/android/biz/office/invoice/list/model/InvoiceListModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/office/invoice/list/model/IInvoiceListModel;", "()V", "getInvoiceFilterData", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/office/invoice/list/filter/InvoiceFilter;", "getInvoiceList", "Lcom/dalvedor/android/biz/office/invoice/list/model/InvoiceList;", "params", "", "", "", "module-biz-office_release"}, xi = 48)
public final class InvoiceListModelImpl extends DalvedorMvpModel implements IInvoiceListModel {
    @Override
    public Observable<InvoiceFilter> getInvoiceFilterData() {
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceFilterData();
    }

    @Override
    public Observable<InvoiceList> getInvoiceList(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceList(map);
    }
}
