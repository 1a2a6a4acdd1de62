package com.dalvedor.android.biz.office.invoice.electronic.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEditModelImpl;
import com.dalvedor.android.biz.office.invoice.electronic.edit.presenter.ElectronicInvoiceEditPresenterImpl;
import com.dalvedor.android.biz.office.invoice.electronic.edit.view.ElectronicInvoiceEditViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 电子发票编辑 Activity
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/invoice/electronic/edit/activity/ElectronicInvoiceEditActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/invoice/electronic/edit/presenter/ElectronicInvoiceEditPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/invoice/electronic/edit/view/ElectronicInvoiceEditViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class ElectronicInvoiceEditActivity
        extends BaseMvpActivity
{
    private static final String EXTRA_INVOICE_ID = "extraInvoiceID";
    public static final Companion Companion = new Companion(null);

    private ElectronicInvoiceEditPresenterImpl mPresenter;
    private ElectronicInvoiceEditViewImpl mView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_office_activity_electronic_invoice_edit);

        int invoiceID = getIntent().getIntExtra(EXTRA_INVOICE_ID, -1);

        this.mPresenter = new ElectronicInvoiceEditPresenterImpl();
        this.mView = new ElectronicInvoiceEditViewImpl(this, invoiceID);

        ElectronicInvoiceEditPresenterImpl presenterImpl = this.mPresenter;
        if (presenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenterImpl = null;
        }
        ElectronicInvoiceEditViewImpl viewImpl = this.mView;
        if (viewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            viewImpl = null;
        }
        presenterImpl.setView(viewImpl);

        presenterImpl = this.mPresenter;
        if (presenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenterImpl = null;
        }
        presenterImpl.setModel(new ElectronicInvoiceEditModelImpl());

        presenterImpl = this.mPresenter;
        if (presenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenterImpl = null;
        }
        presenterImpl.attachRouteNode(initBridgeNode());

        presenterImpl = this.mPresenter;
        if (presenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenterImpl = null;
        }
        presenterImpl.start();

        presenterImpl = this.mPresenter;
        if (presenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenterImpl = null;
        }
        presenterImpl.init(invoiceID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        ElectronicInvoiceEditViewImpl viewImpl = this.mView;
        if (viewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            viewImpl = null;
        }
        viewImpl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        ElectronicInvoiceEditPresenterImpl presenterImpl = this.mPresenter;
        if (presenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenterImpl = null;
        }
        presenterImpl.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {}

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/invoice/electronic/edit/activity/ElectronicInvoiceEditActivity$Companion;", "", "()V", "EXTRA_INVOICE_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "invoiceID", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion
    {
        private Companion() {}

        public static final Intent createIntent(Context context, int invoiceID)
        {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent localIntent = new Intent(context, ElectronicInvoiceEditActivity.class);
            localIntent.putExtra("extraInvoiceID", invoiceID);
            return localIntent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
