package com.dalvedor.android.biz.office.invoice.list.activity;

import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceListModelImpl;
import com.dalvedor.android.biz.office.invoice.list.presenter.InvoiceListPresenterImpl;
import com.dalvedor.android.biz.office.invoice.list.view.InvoiceListViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/dalvedor/android/biz/office/invoice/list/activity/InvoiceListActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/invoice/list/presenter/InvoiceListPresenterImpl;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "module-biz-office_release"}, xi = 48)
public final class InvoiceListActivity extends BaseMvpActivity {
    @Override
    public void _$_clearFindViewByIdCache() {
    }

    private InvoiceListPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_office_activity_invoice_list);
        this.presenter = new InvoiceListPresenterImpl();
        InvoiceListPresenterImpl invoiceListPresenterImpl = this.presenter;
        InvoiceListPresenterImpl invoiceListPresenterImpl2 = null;
        if (invoiceListPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        invoiceListPresenterImpl.setView(new InvoiceListViewImpl(this));
        InvoiceListPresenterImpl invoiceListPresenterImpl3 = this.presenter;
        if (invoiceListPresenterImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        invoiceListPresenterImpl3.setModel(new InvoiceListModelImpl());
        InvoiceListPresenterImpl invoiceListPresenterImpl4 = this.presenter;
        if (invoiceListPresenterImpl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        invoiceListPresenterImpl4.attachRouteNode(initBridgeNode());
        InvoiceListPresenterImpl invoiceListPresenterImpl5 = this.presenter;
        if (invoiceListPresenterImpl5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        invoiceListPresenterImpl2 = invoiceListPresenterImpl5;
        invoiceListPresenterImpl2.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InvoiceListPresenterImpl invoiceListPresenterImpl = this.presenter;
        if (invoiceListPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        invoiceListPresenterImpl.destroy();
    }
}
