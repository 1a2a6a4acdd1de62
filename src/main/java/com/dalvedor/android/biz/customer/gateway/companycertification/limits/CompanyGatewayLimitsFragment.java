package com.dalvedor.android.biz.customer.gateway.companycertification.limits;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 认证限额
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0002J\b\u0010\u000e\u001a\u00020\fH\u0002J\b\u0010\u000f\u001a\u00020\fH\u0016J\b\u0010\u0010\u001a\u00020\fH\u0016J\u001c\u0010\u0011\u001a\u00020\f2\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u0016\u001a\u00020\fH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/dalvedor/android/biz/customer/gateway/companycertification/limits/CompanyGatewayLimitsFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "companyGatewayLimits", "Lcom/dalvedor/android/biz/customer/gateway/companycertification/limits/CompanyGatewayLimits;", "layoutId", "", "getLayoutId", "()I", "pkCompany", "", "enableGatewayLimits", "", "getCompanyVerifyGatewayData", "handleCompanyVerifyGatewayData", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "resetStatus", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CompanyGatewayLimitsFragment extends BizFragment {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    public static final Companion companion = new Companion(null);
    private CompanyGatewayLimits companyGatewayLimits;
    private String pkCompany = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_company_gateway_limits;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        setSupportLazyLoad();
    }

    @Override
    public void initEvent() {
        View view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            public void onEmptyLayoutClick(int it) {
                CompanyGatewayLimitsFragment.this.getCompanyVerifyGatewayData();
            }

            @Override
            public Unit invoke(Integer num) {
                onEmptyLayoutClick(num.intValue());
                return Unit.INSTANCE;
            }
        });
        View view2 = getView();
        ((AppCompatTextView) (view2 == null ? null : view2.findViewById(R.id.mTvLimitNotEnabled))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view3) {
                CompanyGatewayLimitsFragment.onLimitNotEnabledClick(CompanyGatewayLimitsFragment.this, view3);
            }
        });
        View view3 = getView();
        ((AppCompatTextView) (view3 == null ? null : view3.findViewById(R.id.mTvLimitCompany))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view4) {
                CompanyGatewayLimitsFragment.onLimitCompanyClick(CompanyGatewayLimitsFragment.this, view4);
            }
        });
        View view4 = getView();
        ((AppCompatTextView) (view4 != null ? view4.findViewById(R.id.mTvLimitStore) : null)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view5) {
                CompanyGatewayLimitsFragment.onLimitStoreClick(CompanyGatewayLimitsFragment.this, view5);
            }
        });
    }

    private static final void onLimitNotEnabledClick(CompanyGatewayLimitsFragment companyGatewayLimitsFragment, View view) {
        Intrinsics.checkNotNullParameter(companyGatewayLimitsFragment, "this$0");
        View view2 = companyGatewayLimitsFragment.getView();
        if (((AppCompatImageView) (view2 == null ? null : view2.findViewById(R.id.mIvLimitNotEnabled))).isSelected()) {
            return;
        }
        CompanyGatewayLimits companyGatewayLimits = companyGatewayLimitsFragment.companyGatewayLimits;
        if (companyGatewayLimits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
            companyGatewayLimits = null;
        }
        companyGatewayLimits.setVerifyGateway(2);
        companyGatewayLimitsFragment.enableGatewayLimits();
    }

    private static final void onLimitCompanyClick(CompanyGatewayLimitsFragment companyGatewayLimitsFragment, View view) {
        Intrinsics.checkNotNullParameter(companyGatewayLimitsFragment, "this$0");
        View view2 = companyGatewayLimitsFragment.getView();
        if (((AppCompatImageView) (view2 == null ? null : view2.findViewById(R.id.mIvLimitCompany))).isSelected()) {
            return;
        }
        CompanyGatewayLimits companyGatewayLimits = companyGatewayLimitsFragment.companyGatewayLimits;
        CompanyGatewayLimits companyGatewayLimits2 = null;
        if (companyGatewayLimits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
            companyGatewayLimits = null;
        }
        companyGatewayLimits.setVerifyGateway(1);
        CompanyGatewayLimits companyGatewayLimits3 = companyGatewayLimitsFragment.companyGatewayLimits;
        if (companyGatewayLimits3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
        } else {
            companyGatewayLimits2 = companyGatewayLimits3;
        }
        companyGatewayLimits2.setVerifyGatewayType(2);
        companyGatewayLimitsFragment.enableGatewayLimits();
    }

    private static final void onLimitStoreClick(CompanyGatewayLimitsFragment companyGatewayLimitsFragment, View view) {
        Intrinsics.checkNotNullParameter(companyGatewayLimitsFragment, "this$0");
        View view2 = companyGatewayLimitsFragment.getView();
        if (((AppCompatImageView) (view2 == null ? null : view2.findViewById(R.id.mIvLimitStore))).isSelected()) {
            return;
        }
        CompanyGatewayLimits companyGatewayLimits = companyGatewayLimitsFragment.companyGatewayLimits;
        CompanyGatewayLimits companyGatewayLimits2 = null;
        if (companyGatewayLimits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
            companyGatewayLimits = null;
        }
        companyGatewayLimits.setVerifyGateway(1);
        CompanyGatewayLimits companyGatewayLimits3 = companyGatewayLimitsFragment.companyGatewayLimits;
        if (companyGatewayLimits3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
        } else {
            companyGatewayLimits2 = companyGatewayLimits3;
        }
        companyGatewayLimits2.setVerifyGatewayType(1);
        companyGatewayLimitsFragment.enableGatewayLimits();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Intrinsics.checkNotNull(arguments);
            String string = arguments.getString("extraPkCompany");
            if (string == null) {
                string = "";
            }
            this.pkCompany = string;
        }
        View view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.LOADING);
        getCompanyVerifyGatewayData();
    }

    private final void getCompanyVerifyGatewayData() {
        GatewayApiService companion = GatewayApiService.Companion.getInstance(getMContext());
        companion.getCompanyVerifyGatewayData(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<CompanyGatewayLimits>() {
            @Override
            public void onSuccess(CompanyGatewayLimits data) {
                Intrinsics.checkNotNullParameter(data, "data");
                CompanyGatewayLimitsFragment.this.companyGatewayLimits = data;
                CompanyGatewayLimitsFragment.this.handleCompanyVerifyGatewayData();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                View view2 = CompanyGatewayLimitsFragment.this.getView();
                ((LoadingView) (view2 == null ? null : view2.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                CompanyGatewayLimitsFragment.this.showToast(e.getMessage());
            }
        });
    }

    private final void handleCompanyVerifyGatewayData() {
        resetStatus();
        CompanyGatewayLimits companyGatewayLimits = this.companyGatewayLimits;
        CompanyGatewayLimits companyGatewayLimits2 = null;
        if (companyGatewayLimits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
            companyGatewayLimits = null;
        }
        if (companyGatewayLimits.getVerifyGateway() == 1) {
            CompanyGatewayLimits companyGatewayLimits3 = this.companyGatewayLimits;
            if (companyGatewayLimits3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
                companyGatewayLimits3 = null;
            }
            if (companyGatewayLimits3.getVerifyGatewayType() == 1) {
                View view = getView();
                ((AppCompatImageView) (view == null ? null : view.findViewById(R.id.mIvLimitStore))).setSelected(true);
            } else {
                CompanyGatewayLimits companyGatewayLimits4 = this.companyGatewayLimits;
                if (companyGatewayLimits4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
                } else {
                    companyGatewayLimits2 = companyGatewayLimits4;
                }
                if (companyGatewayLimits2.getVerifyGatewayType() == 2) {
                    View view2 = getView();
                    ((AppCompatImageView) (view2 == null ? null : view2.findViewById(R.id.mIvLimitCompany))).setSelected(true);
                }
            }
        } else {
            View view3 = getView();
            ((AppCompatImageView) (view3 == null ? null : view3.findViewById(R.id.mIvLimitNotEnabled))).setSelected(true);
        }
        View view4 = getView();
        ((LoadingView) (view4 == null ? null : view4.findViewById(R.id.mLoadingView))).hide();
    }

    private final void resetStatus() {
        View view = getView();
        ((AppCompatImageView) (view == null ? null : view.findViewById(R.id.mIvLimitNotEnabled))).setSelected(false);
        View view2 = getView();
        ((AppCompatImageView) (view2 == null ? null : view2.findViewById(R.id.mIvLimitCompany))).setSelected(false);
        View view3 = getView();
        ((AppCompatImageView) (view3 != null ? view3.findViewById(R.id.mIvLimitStore) : null)).setSelected(false);
    }

    private final void enableGatewayLimits() {
        GatewayApiService companion = GatewayApiService.Companion.getInstance(getMContext());
        CompanyGatewayLimits companyGatewayLimits = this.companyGatewayLimits;
        if (companyGatewayLimits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyGatewayLimits");
            companyGatewayLimits = null;
        }
        companion.enableGatewayLimits(companyGatewayLimits).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<Object>() {
            @Override
            public void onStart() {
                CompanyGatewayLimitsFragment.this.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                CompanyGatewayLimitsFragment.this.dismissLoading();
                CompanyGatewayLimitsFragment.this.handleCompanyVerifyGatewayData();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                CompanyGatewayLimitsFragment.this.dismissLoading();
                CompanyGatewayLimitsFragment.this.showToast(e.getMessage());
                CompanyGatewayLimitsFragment.this.getCompanyVerifyGatewayData();
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/gateway/companycertification/limits/CompanyGatewayLimitsFragment$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "newInstance", "Lcom/dalvedor/android/biz/customer/gateway/companycertification/limits/CompanyGatewayLimitsFragment;", "pkCompany", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final CompanyGatewayLimitsFragment newInstance(String pkCompany) {
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            CompanyGatewayLimitsFragment companyGatewayLimitsFragment = new CompanyGatewayLimitsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(CompanyGatewayLimitsFragment.EXTRA_PK_COMPANY, pkCompany);
            companyGatewayLimitsFragment.setArguments(bundle);
            return companyGatewayLimitsFragment;
        }
    }
}
