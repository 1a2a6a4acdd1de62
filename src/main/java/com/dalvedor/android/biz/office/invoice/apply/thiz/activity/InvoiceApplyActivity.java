package com.dalvedor.android.biz.office.invoice.apply.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceApplyModelImpl;
import com.dalvedor.android.biz.office.invoice.apply.thiz.presenter.InvoiceApplyPresenterImpl;
import com.dalvedor.android.biz.office.invoice.apply.thiz.view.InvoiceApplyViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 开票申请编辑页面
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/thiz/activity/InvoiceApplyActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/presenter/InvoiceApplyPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/invoice/apply/thiz/view/InvoiceApplyViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class InvoiceApplyActivity extends BaseMvpActivity {
    private InvoiceApplyPresenterImpl mPresenter;
    private InvoiceApplyViewImpl mView;
    private static final String EXTRA_INVOICE_ID = "extraInvoiceID";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_invoice_apply);

        int invoiceID = getIntent().getIntExtra(EXTRA_INVOICE_ID, -1);
        mPresenter = new InvoiceApplyPresenterImpl();
        mView = new InvoiceApplyViewImpl(this);
        InvoiceApplyPresenterImpl mPresenter = this.mPresenter;

        if (mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        InvoiceApplyViewImpl mView = this.mView;

        if (mView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        mPresenter.setView(mView);
        mPresenter = this.mPresenter;

        if (mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        mPresenter.setModel(new InvoiceApplyModelImpl());
        mPresenter = this.mPresenter;

        if (mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter = this.mPresenter;

        if (mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        mPresenter.start();
        mPresenter = this.mPresenter;

        if (mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        mPresenter.setInvoiceID(invoiceID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InvoiceApplyViewImpl mView = this.mView;

        if (mView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InvoiceApplyPresenterImpl mPresenter = this.mPresenter;

        if (mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        mPresenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/thiz/activity/InvoiceApplyActivity$Companion;", "", "()V", "EXTRA_INVOICE_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "invoiceID", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        public static final Intent createIntent(Context context, int invoiceID) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, InvoiceApplyActivity.class);
            intent.putExtra("extraInvoiceID", invoiceID);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
