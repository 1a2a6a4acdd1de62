package com.dalvedor.android.biz.customer.map.v2.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.CompanyDetailsMap;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapModelImpl;
import com.dalvedor.android.biz.customer.map.v2.thiz.presenter.MapPresenterImpl;
import com.dalvedor.android.biz.customer.map.v2.thiz.view.MapViewImpl;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\b\u0010\u000e\u001a\u00020\bH\u0016J\u0012\u0010\u000f\u001a\u00020\b2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\b\u0010\u0012\u001a\u00020\bH\u0014J\b\u0010\u0013\u001a\u00020\bH\u0014J\b\u0010\u0014\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016"}, d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/thiz/activity/MapActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/presenter/MapPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/view/MapViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onPause", "onResume", "Companion", "module-biz-customer_release"}, xi = 48)
public final class MapActivity extends BaseMvpActivity {

    private static final String EXTRA_COMPANY_DETAILS_MAP = "extraCompanyDetailsMap";
    public static final Companion Companion = new Companion(null);
    private MapPresenterImpl mPresenter;
    private MapViewImpl mView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBarVisibility(View.GONE);
        this.setContentView(R.layout.biz_customer_activity_map_v2);
        Serializable serializableExtra = getIntent().getSerializableExtra(EXTRA_COMPANY_DETAILS_MAP);
        CompanyDetailsMap companyDetailsMap = (CompanyDetailsMap) serializableExtra;
        this.mPresenter = new MapPresenterImpl();
        this.mView = new MapViewImpl(this, companyDetailsMap);

        MapPresenterImpl mapPresenterImpl = this.mPresenter;
        if (mapPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        MapViewImpl mapViewImpl = this.mView;
        if (mapViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        mapPresenterImpl.setView(mapViewImpl);
        MapPresenterImpl mapPresenterImpl2 = this.mPresenter;
        if (mapPresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        mapPresenterImpl2.setModel(new MapModelImpl());
        MapPresenterImpl mapPresenterImpl3 = this.mPresenter;
        if (mapPresenterImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        mapPresenterImpl3.attachRouteNode(initBridgeNode());
        MapPresenterImpl mapPresenterImpl4 = this.mPresenter;
        if (mapPresenterImpl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        mapPresenterImpl4.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MapViewImpl mapViewImpl = this.mView;
        if (mapViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        mapViewImpl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MapViewImpl mapViewImpl = this.mView;
        if (mapViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        mapViewImpl.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MapViewImpl mapViewImpl = this.mView;
        if (mapViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        mapViewImpl.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapViewImpl mapViewImpl = this.mView;
        if (mapViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        mapViewImpl.onDestroy();
        MapPresenterImpl mapPresenterImpl = this.mPresenter;
        if (mapPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        mapPresenterImpl.destroy();
    }

    @Override
    public void onBackPressed() {
        MapViewImpl mapViewImpl = this.mView;
        if (mapViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        mapViewImpl.onBackPressed();
    }


    @Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"}, d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/thiz/activity/MapActivity$Companion;", "", "()V", "EXTRA_COMPANY_DETAILS_MAP", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "extra", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/CompanyDetailsMap;", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {

        public final Intent createIntent(Context context, CompanyDetailsMap companyDetailsMap) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(companyDetailsMap, "extra");
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra(EXTRA_COMPANY_DETAILS_MAP, (Serializable) companyDetailsMap);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
