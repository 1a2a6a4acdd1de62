/*
 * Defines the callbacks the electronic-invoice edit screen gives its presenter, which pushes
 * results into them: loaded detail data, company verification info, a submit-success signal, a
 * detail-load failure and a list of InvoiceTitle objects. The view is bound to
 * IElectronicInvoiceEditEventListener for sending user actions back.
 */
package com.dalvedor.android.biz.office.invoice.electronic.edit.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceCompanyVerifiedInfo;
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit;
import com.dalvedor.android.biz.office.invoice.electronic.edit.presenter.IElectronicInvoiceEditEventListener;

import java.util.List;

/**
 * Describe: 电子发票编辑的 View
 */
public interface ElectronicInvoiceEditView extends IDalvedorMvpView<IElectronicInvoiceEditEventListener> {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * 电子发票详情数据
     * @param data 数据
     */
    void setElectronicInvoiceDetailsData(ElectronicInvoiceEdit data);

    /**
     * 获取开票企业会员认证信息回调
     * @param data 数据
     */
    void setElectronicInvoiceVerifiedData(ElectronicInvoiceCompanyVerifiedInfo data);

    /**
     * 编辑电子发票成功回调
     */
    void editSuccess();

    /**
     * 电子发票详情回调错误信息
     * @param exception exception
     */
    void onElectronicInvoiceDetailsFailure(ApiException exception);

    /**
     * Takes a list of InvoiceTitle objects, while the model's checkInvoiceTitle emits a Boolean,
     * so whoever calls this must supply the list.
     */
    void checkInvoiceTitle(List<InvoiceTitle> transData);
}
