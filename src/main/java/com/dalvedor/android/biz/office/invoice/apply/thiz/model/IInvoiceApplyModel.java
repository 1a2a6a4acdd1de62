package com.dalvedor.android.biz.office.invoice.apply.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;

import java.util.List;

import io.reactivex.Observable;

/**
 * The invoice application's requests: details, save or submit, the company's invoice data, titles by
 * keyword, invalidation, and the orders of chosen electronic contracts.
 */
public interface IInvoiceApplyModel extends IDalvedorMvpModel {
    Observable<InvoiceEdit> getInvoiceDetails(int dalvedorUserID, int dalvedorUserOrganizationID, int invoiceID, int invoiceOrderType);

    Observable<Object> editInvoice(InvoiceEdit params);

    Observable<InvoiceExpress> getCompanyInvoiceExpress(String pkCompany);

    Observable<List<InvoiceTitle>> getInvoiceTitleList(String keyword);

    Observable<Object> invalidInvoice(int dalvedorUserID, String invoiceStatusName, int invoiceID);

    Observable<List<InvoiceEdit.DalvedorOrderInvoiceModel>> getInvoiceOrderDatasByEContract(String eContractRecordIDs, int invoiceID);
}
