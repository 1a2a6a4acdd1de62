package com.dalvedor.android.biz.office.invoice.apply.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0006\u0010\u000b\u001a\u00020\fH\u0016J.\u0010\r\u001a\b\u0012\u0004\u0012\u00020\b0\u00052\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u000f2\u0006\u0010\u0012\u001a\u00020\u000fH\u0016J$\u0010\u0013\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\u00052\u0006\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\u000fH\u0016J\u001c\u0010\u0017\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00180\u00140\u00052\u0006\u0010\u0019\u001a\u00020\fH\u0016J&\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u001b\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\u000fH\u0016\u00a8\u0006\u001c", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceApplyModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/IInvoiceApplyModel;", "()V", "editInvoice", "Lio/reactivex/Observable;", "", "params", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit;", "getCompanyInvoiceExpress", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceExpress;", "pkCompany", "", "getInvoiceDetails", "dalvedorUserID", "", "dalvedorUserOrganizationID", "invoiceID", "invoiceOrderType", "getInvoiceOrderDatasByEContract", "", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit$DalvedorOrderInvoiceModel;", "eContractRecordIDs", "getInvoiceTitleList", "Lcom/dalvedor/android/biz/office/invoice/apply/invoicetitle/InvoiceTitle;", "keyword", "invalidInvoice", "invoiceStatusName", "module-biz-office_release"}, xi = 48)
public final class InvoiceApplyModelImpl extends DalvedorMvpModel implements IInvoiceApplyModel {
    @Override
    public Observable<InvoiceEdit> getInvoiceDetails(int dalvedorUserID, int dalvedorUserOrganizationID, int invoiceID, int invoiceOrderType) {
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceDetails(dalvedorUserID, dalvedorUserOrganizationID, invoiceID, invoiceOrderType);
    }

    @Override
    public Observable<Object> editInvoice(InvoiceEdit params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).editInvoice(params);
    }

    @Override
    public Observable<InvoiceExpress> getCompanyInvoiceExpress(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyInvoiceExpress(pkCompany);
    }

    @Override
    public Observable<List<InvoiceTitle>> getInvoiceTitleList(String keyword) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceTitleList(keyword);
    }

    @Override
    public Observable<Object> invalidInvoice(int dalvedorUserID, String invoiceStatusName, int invoiceID) {
        Intrinsics.checkNotNullParameter(invoiceStatusName, "invoiceStatusName");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).invalidInvoice(dalvedorUserID, invoiceStatusName, invoiceID);
    }

    @Override
    public Observable<List<InvoiceEdit.DalvedorOrderInvoiceModel>> getInvoiceOrderDatasByEContract(String eContractRecordIDs, int invoiceID) {
        Intrinsics.checkNotNullParameter(eContractRecordIDs, "eContractRecordIDs");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceOrderDatasByEContract(eContractRecordIDs, invoiceID);
    }
}
