package com.dalvedor.android.biz.customer.sheet.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetailsModelImpl;
import com.dalvedor.android.biz.customer.sheet.details.presenter.CustomerSheetDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.sheet.details.view.CustomerSheetDetailsViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/customer/sheet/details/activity/CustomerSheetDetailsActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/customer/sheet/details/presenter/CustomerSheetDetailsPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/customer/sheet/details/view/CustomerSheetDetailsViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CustomerSheetDetailsActivity extends BaseMvpActivity {
    public static final Companion Companion = new Companion(null);
    private static final String CUSTOMER_SHEET_ID = "customerSheetId";
    private static final String CUSTOMER_SHEET_NAME = "customerSheetName";
    private CustomerSheetDetailsPresenterImpl mPresenter;
    private CustomerSheetDetailsViewImpl mView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_customer_activity_customer_sheet_details);
        this.mPresenter = new CustomerSheetDetailsPresenterImpl();
        Intent idIntent = getIntent();
        int customerSheetId = idIntent.getIntExtra("customerSheetId", 0);
        Intent nameIntent = getIntent();
        String customerSheetName = nameIntent.getStringExtra("customerSheetName");
        this.mView = new CustomerSheetDetailsViewImpl(this, customerSheetId, customerSheetName == null ? "" : customerSheetName);
        CustomerSheetDetailsPresenterImpl presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        CustomerSheetDetailsViewImpl view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        presenter.setView(view);
        CustomerSheetDetailsPresenterImpl presenterForModel = this.mPresenter;
        if (presenterForModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        presenterForModel.setModel(new CustomerSheetDetailsModelImpl());
        CustomerSheetDetailsPresenterImpl presenterForRoute = this.mPresenter;
        if (presenterForRoute == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        presenterForRoute.attachRouteNode(initBridgeNode());
        CustomerSheetDetailsPresenterImpl presenterToStart = this.mPresenter;
        if (presenterToStart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        presenterToStart.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CustomerSheetDetailsViewImpl view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomerSheetDetailsPresenterImpl presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        presenter.destroy();
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/customer/sheet/details/activity/CustomerSheetDetailsActivity$Companion;", "", "()V", "CUSTOMER_SHEET_ID", "", "CUSTOMER_SHEET_NAME", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "customerSheetId", "", "customerSheetName", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, int customerSheetId, String customerSheetName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(customerSheetName, "customerSheetName");
            Intent intent = new Intent(context, CustomerSheetDetailsActivity.class);
            intent.putExtra("customerSheetId", customerSheetId);
            intent.putExtra("customerSheetName", customerSheetName);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
