package com.dalvedor.android.biz.office.invoice.apply.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceExpress;
import com.dalvedor.android.biz.office.invoice.apply.thiz.presenter.IInvoiceApplyEventListener;

import kotlin.Metadata;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0004H&J\"\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\nH&J\u0010\u0010\u000b\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\rH&J\u0010\u0010\u000e\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u000fH&J\u0010\u0010\u0010\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u0011H&J\u0016\u0010\u0012\u001a\u00020\u00042\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013H&J\u0016\u0010\u0015\u001a\u00020\u00042\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00160\u0013H&\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/thiz/view/IInvoiceApplyView;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpView;", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/presenter/IInvoiceApplyEventListener;", "editSuccess", "", "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onFailure", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "setCompanyInvoiceExpressData", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceExpress;", "setInvoiceDetailsData", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit;", "setInvoiceElectronicOrderList", "", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/model/InvoiceEdit$DalvedorOrderInvoiceModel;", "setInvoiceTitleListData", "Lcom/dalvedor/android/biz/office/invoice/apply/invoicetitle/InvoiceTitle;", "module-biz-office_release"}, xi = 48)
public abstract interface IInvoiceApplyView extends IDalvedorMvpView<IInvoiceApplyEventListener> {
    public abstract void onFailure(ApiException e);

    public abstract void setCompanyInvoiceExpressData(InvoiceExpress data);

    public abstract void setInvoiceDetailsData(InvoiceEdit data);

    public abstract void setInvoiceElectronicOrderList(List<InvoiceEdit.DalvedorOrderInvoiceModel> data);

    public abstract void setInvoiceTitleListData(List<InvoiceTitle> data);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void editSuccess();
}
