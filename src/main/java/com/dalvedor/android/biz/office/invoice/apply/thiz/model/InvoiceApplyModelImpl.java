package com.dalvedor.android.biz.office.invoice.apply.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;

import d.ah;
import d.l.b.ak;

import io.a.ab;

import java.util.List;

@ah(a = 1, b = {1, 5, 1}, d = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0006\u0010\u000b\u001a\u00020\fH\u0016J.\u0010\r\u001a\b\u0012\u0004\u0012\u00020\b0\u00052\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u000f2\u0006\u0010\u0012\u001a\u00020\u000fH\u0016J$\u0010\u0013\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\u00052\u0006\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\u000fH\u0016J\u001c\u0010\u0017\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00180\u00140\u00052\u0006\u0010\u0019\u001a\u00020\fH\u0016J&\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u001b\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\u000fH\u0016\u00a8\u0006\u001c", e = {"Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceApplyModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/IInvoiceApplyModel;", "()V", "editInvoice", "Lio/reactivex/Observable;", "", "params", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit;", "getCompanyInvoiceExpress", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceExpress;", "pkCompany", "", "getInvoiceDetails", "dalvedorUserID", "", "dalvedorUserOrganizationID", "invoiceID", "invoiceOrderType", "getInvoiceOrderDatasByEContract", "", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit$DalvedorOrderInvoiceModel;", "eContractRecordIDs", "getInvoiceTitleList", "Lcom/dalvedor/android/biz/office/invoice/apply/invoicetitle/InvoiceTitle;", "keyword", "invalidInvoice", "invoiceStatusName", "module-biz-office_release"}, h = 48)
public final class InvoiceApplyModelImpl extends DalvedorMvpModel implements IInvoiceApplyModel {
    @Override
    public ab<InvoiceEdit> getInvoiceDetails(int dalvedorUserID, int dalvedorUserOrganizationID, int invoiceID, int invoiceOrderType) {
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceDetails(dalvedorUserID, dalvedorUserOrganizationID, invoiceID, invoiceOrderType);
    }

    @Override
    public ab<Object> editInvoice(InvoiceEdit params) {
        ak.g(params, "params");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).editInvoice(params);
    }

    @Override
    public ab<InvoiceExpress> getCompanyInvoiceExpress(String pkCompany) {
        ak.g(pkCompany, "pkCompany");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyInvoiceExpress(pkCompany);
    }

    @Override
    public ab<List<InvoiceTitle>> getInvoiceTitleList(String keyword) {
        ak.g(keyword, "keyword");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceTitleList(keyword);
    }

    @Override
    public ab<Object> invalidInvoice(int dalvedorUserID, String invoiceStatusName, int invoiceID) {
        ak.g(invoiceStatusName, "invoiceStatusName");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).invalidInvoice(dalvedorUserID, invoiceStatusName, invoiceID);
    }

    @Override
    public ab<List<InvoiceEdit.DalvedorOrderInvoiceModel>> getInvoiceOrderDatasByEContract(String eContractRecordIDs, int invoiceID) {
        ak.g(eContractRecordIDs, "eContractRecordIDs");
        return InvoiceApiService.Companion.getInstance(BizApplication.Companion.getContext()).getInvoiceOrderDatasByEContract(eContractRecordIDs, invoiceID);
    }
}
