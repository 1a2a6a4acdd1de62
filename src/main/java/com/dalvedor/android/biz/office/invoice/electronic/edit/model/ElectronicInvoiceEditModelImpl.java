/*
 * Loads and submits electronic-invoice edit data by passing each call straight to the
 * InvoiceApiService instance obtained from the application context. Every method returns the
 * service's Observable as is, so the caller decides threading and subscription. A null argument is
 * rejected by the Intrinsics check before any service call is made.
 */
package com.dalvedor.android.biz.office.invoice.electronic.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describe: 电子发票编辑的 Model
 */
public final class ElectronicInvoiceEditModelImpl extends DalvedorMvpModel implements IElectronicInvoiceEditModel {

    @Override
    public Observable<ElectronicInvoiceEdit> getElectronicInvoiceDetails(int id) {
        // The service instance is fetched again on every call rather than kept in a field.
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getElectronicInvoiceDetails(id);
    }

    @Override
    public Observable<Object> setElectronicInvoiceDetailsData(ElectronicInvoiceEdit params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).submitElectronicInvoiceData(params);
    }

    @Override
    public Observable<List<InvoiceTitle>> getElectronicInvoiceTitle(String keyword) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceTitleList(keyword);
    }

    @Override
    public Observable<ElectronicInvoiceCompanyVerifiedInfo> getVerifiedInfo(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getVerifiedInfo(pkCompany);
    }

    @Override
    public Observable<Boolean> checkInvoiceTitle(List<Integer> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // Sends the integer list to the service's checkSelectedEContracts call and passes its
        // Boolean result through as is.
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).checkSelectedEContracts(params);
    }
}
