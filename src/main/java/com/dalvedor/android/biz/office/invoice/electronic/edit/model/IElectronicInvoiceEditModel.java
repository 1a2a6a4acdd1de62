package com.dalvedor.android.biz.office.invoice.electronic.edit.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;

import java.util.List;

import io.reactivex.Observable;

/**
 * The electronic invoice form's requests: details, save or submit, titles by tax number, the company's
 * verified contact, and the check of the chosen e-contracts.
 */
public interface IElectronicInvoiceEditModel extends IDalvedorMvpModel {
    Observable<ElectronicInvoiceEdit> getElectronicInvoiceDetails(int id);

    Observable<Object> setElectronicInvoiceDetailsData(ElectronicInvoiceEdit params);

    Observable<List<InvoiceTitle>> getElectronicInvoiceTitle(String keyword);

    Observable<ElectronicInvoiceCompanyVerifiedInfo> getVerifiedInfo(String pkCompany);

    Observable<Boolean> checkInvoiceTitle(List<Integer> params);
}
