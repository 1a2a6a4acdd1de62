package com.dalvedor.android.biz.office.ordermanagement.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService;
import com.dalvedor.android.biz.office.ordermanagement.details.model.CorporateWebsitesDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\f\u001a\u00020\rH\u0002J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\rH\u0016J\b\u0010\u0012\u001a\u00020\rH\u0016J\u001c\u0010\u0013\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019",
        d2 = {"Lcom/dalvedor/android/biz/office/ordermanagement/details/activity/CorporateWebsitesDetailsActivity;",
                "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "company", "", "layoutId",
                "", "getLayoutId", "()I", "orderType", "pkCompany", "pkOrder", "getOrderDetailsData",
                "", "handleDetailsData", "data", "Lcom/dalvedor/android/biz/office/ordermanagement/details/model/CorporateWebsitesDetails;",
                "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view",
                "Landroid/view/View;", "Companion",
                "module-biz-office_release"}, xi = 48)
public final class CorporateWebsitesDetailsActivity extends BizActivity {
    public static final Companion Companion = new Companion(null);
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private int orderType;
    private String pkOrder = "";
    private String pkCompany = "";
    private String company = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_corporate_websites_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) this.findViewById(R.id.mTvCompany)).setOnClickListener(view -> {
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher.class).startActivity(this.getMContext(), this.pkCompany, this.company);
            }

        });
        ((LoadingView) this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1) (new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onEmptyLayoutClick(((Number) value).intValue());
                return Unit.INSTANCE;
            }

            public final void onEmptyLayoutClick(int it) {
                CorporateWebsitesDetailsActivity.this.getOrderDetailsData();
            }
        }));
    }

    @Override
    public void initData() {
        String extraPkOrder = this.getIntent().getStringExtra("extraPkOrder");
        this.pkOrder = extraPkOrder == null ? "" : extraPkOrder;
        this.orderType = this.getIntent().getIntExtra("extraOrderType", 0);
        ((LoadingView) this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        this.getOrderDetailsData();
    }

    private final void getOrderDetailsData() {
        OrderApiService.Companion.getInstance(this.getMContext()).getCorporateWebsitesDetails(this.pkOrder).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<CorporateWebsitesDetails>() {
            @Override
            public void onSuccess(CorporateWebsitesDetails data) {
                CorporateWebsitesDetailsActivity.this.handleDetailsData(data);
                ((LoadingView) CorporateWebsitesDetailsActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(ApiException e) {
                CorporateWebsitesDetailsActivity.this.showToast(e.getMessage());
                ((LoadingView) CorporateWebsitesDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        });
    }

    private final void handleDetailsData(CorporateWebsitesDetails data) {
        this.pkCompany = data.getPKCompany();
        this.company = data.getCompany();
        ((AppCompatTextView) this.findViewById(R.id.mTvOrderNo)).setText((CharSequence) data.getOrderID());
        ((AppCompatTextView) this.findViewById(R.id.mTvCity)).setText((CharSequence) data.getCity());
        ((AppCompatTextView) this.findViewById(R.id.mTvCompany)).setText((CharSequence) data.getCompany());
        ((AppCompatTextView) this.findViewById(R.id.mTvCustomer)).setText((CharSequence) data.getUserName());
        ((AppCompatTextView) this.findViewById(R.id.mTvCreateTime)).setText((CharSequence) data.getCreateTime());
        ((AppCompatTextView) this.findViewById(R.id.mTvDealTime)).setText((CharSequence) data.getDealTime());
        ((AppCompatTextView) this.findViewById(R.id.mTvPaymentTime)).setText((CharSequence) data.getPayTime());
        ((AppCompatTextView) this.findViewById(R.id.mTvVersion)).setText((CharSequence) data.getWebsiteVersion());
        ((AppCompatTextView) this.findViewById(R.id.mTvAmount)).setText((CharSequence) DecimalUtils.formatDecimal(data.getAmount(), 2));
        AppCompatTextView monthsView = (AppCompatTextView) this.findViewById(R.id.mTvMonths);
        String months = String.format("%d\u4e2a\u6708", Arrays.copyOf(new Object[]{data.getMonthCount()}, 1));
        monthsView.setText((CharSequence) months);
        ((AppCompatTextView) this.findViewById(R.id.mTvDepartmentCount)).setText((CharSequence) String.valueOf(data.getDepartmentCount()));
        ((AppCompatTextView) this.findViewById(R.id.mTvOrderOwner)).setText((CharSequence) data.getOrderOwner());
        ((AppCompatTextView) this.findViewById(R.id.mTvSalesman)).setText((CharSequence) data.getOwnerName());
        ((AppCompatTextView) this.findViewById(R.id.mTvPaymentMethod)).setText((CharSequence) data.getPayType());
        ((ImageView) this.findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(data.getIsRenewal() == 1);
        ((AppCompatTextView) this.findViewById(R.id.mTvTag)).setText((CharSequence) data.getActivityType());
        ((AppCompatTextView) this.findViewById(R.id.mTvStatus)).setText((CharSequence) data.getStatus());
        ((AppCompatTextView) this.findViewById(R.id.mTvNote)).setText((CharSequence) data.getDescription());
        ((AppCompatTextView) this.findViewById(R.id.mTvCheckStatus)).setText((CharSequence) data.getObjectChecked());
        ((AppCompatTextView) this.findViewById(R.id.mTvCheckNote)).setText((CharSequence) data.getCheckDescription());
        ((AppCompatTextView) this.findViewById(R.id.mTvDiscountAmount)).setText((CharSequence) data.getCheckDescription());
        // The discount section is shown only when both an amount and a number of days are set
        if (data.getPreferentialInfo().getPreferentialAmount().doubleValue() != 0.0D && data.getPreferentialInfo().getPreferentialDays() != 0) {
            ((AppCompatTextView) this.findViewById(R.id.mTvDiscountAmount)).setText((CharSequence) DecimalUtils.formatDecimal(data.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) this.findViewById(R.id.mTvDiscountDays)).setText((CharSequence) String.valueOf(data.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) this.findViewById(R.id.mTvDiscountReason)).setText((CharSequence) data.getPreferentialInfo().getPreferentialReason());
        } else {
            ((Group) this.findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        }

        ((OrderOtherInformationView) this.findViewById(R.id.mViewOrderOtherInformation)).setData(data.getFinanceRecordList(), data.getInvoiceList(), data.getPreferentialOrderList(), this.orderType, data.getOrderID());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r"},
            d2 = {"Lcom/dalvedor/android/biz/office/ordermanagement/details/activity/CorporateWebsitesDetailsActivity$Companion;", "", "()V", "EXTRA_ORDER_TYPE", "", "EXTRA_PK_ORDER", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkOrder", "orderType", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkOrder, int orderType) {
            Intent intent = new Intent(context, CorporateWebsitesDetailsActivity.class);
            intent.putExtra("extraPkOrder", pkOrder);
            intent.putExtra("extraOrderType", orderType);
            return intent;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
