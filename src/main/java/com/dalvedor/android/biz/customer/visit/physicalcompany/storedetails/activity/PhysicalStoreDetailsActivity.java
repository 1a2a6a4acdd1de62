package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.model.PhysicalStoreDetailsModelImpl;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.presenter.PhysicalStoreDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.view.PhysicalStoreDetailsViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/activity/PhysicalStoreDetailsActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/presenter/PhysicalStoreDetailsPresenterImpl;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-customer_release"}, xi = 48)
public final class PhysicalStoreDetailsActivity extends BaseMvpActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String EXTRA_PK_REAL_COMPANY_STORE = "extraPkRealCompanyStore";
    private PhysicalStoreDetailsPresenterImpl mPresenter;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/activity/PhysicalStoreDetailsActivity$Companion;", "", "()V", "EXTRA_PK_REAL_COMPANY_STORE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkRealCompanyStore", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context, String pkRealCompanyStore) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
            Intent intent = new Intent(context, PhysicalStoreDetailsActivity.class);
            intent.putExtra(PhysicalStoreDetailsActivity.EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_physical_store_details);
        this.mPresenter = new PhysicalStoreDetailsPresenterImpl();
        PhysicalStoreDetailsPresenterImpl physicalStoreDetailsPresenterImpl = this.mPresenter;
        String str = "mPresenter";
        if (physicalStoreDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
        }
        physicalStoreDetailsPresenterImpl.setView(new PhysicalStoreDetailsViewImpl(this));
        physicalStoreDetailsPresenterImpl = this.mPresenter;
        if (physicalStoreDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
        }
        physicalStoreDetailsPresenterImpl.setModel(new PhysicalStoreDetailsModelImpl());
        physicalStoreDetailsPresenterImpl = this.mPresenter;
        if (physicalStoreDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
        }
        physicalStoreDetailsPresenterImpl.attachRouteNode(initBridgeNode());
        physicalStoreDetailsPresenterImpl = this.mPresenter;
        if (physicalStoreDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
        }
        physicalStoreDetailsPresenterImpl.start();
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_REAL_COMPANY_STORE);
        if (stringExtra == null) {
            stringExtra = "";
        }
        PhysicalStoreDetailsPresenterImpl physicalStoreDetailsPresenterImpl2 = this.mPresenter;
        if (physicalStoreDetailsPresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
        }
        String pkRealCompanyStore = stringExtra;
        physicalStoreDetailsPresenterImpl2.init(pkRealCompanyStore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhysicalStoreDetailsPresenterImpl physicalStoreDetailsPresenterImpl = this.mPresenter;
        if (physicalStoreDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        physicalStoreDetailsPresenterImpl.destroy();
    }
}
