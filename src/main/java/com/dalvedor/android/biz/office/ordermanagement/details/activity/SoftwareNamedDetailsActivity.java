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
import com.dalvedor.android.biz.office.ordermanagement.details.model.SoftwareNamedDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\f\u001a\u00020\rH\u0002J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\rH\u0016J\b\u0010\u0012\u001a\u00020\rH\u0016J\u001c\u0010\u0013\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", d2 = {"Lcom/dalvedor/android/biz/office/ordermanagement/details/activity/SoftwareNamedDetailsActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "company", "", "layoutId", "", "getLayoutId", "()I", "orderType", "pkCompany", "pkOrder", "getOrderDetailsData", "", "handleDetailsData", "data", "Lcom/dalvedor/android/biz/office/ordermanagement/details/model/SoftwareNamedDetails;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-office_release"}, xi = 48)
public final class SoftwareNamedDetailsActivity extends BizActivity {
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";
    public static final Companion Companion = new Companion(null);
    private int orderType;
    private String pkOrder = "";
    private String pkCompany = "";
    private String company = "";

    public static final void reloadDetails(SoftwareNamedDetailsActivity activity) {
        activity.getOrderDetailsData();
    }

    public static final void showDetails(SoftwareNamedDetailsActivity activity, SoftwareNamedDetails details) {
        activity.handleDetailsData(details);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_software_named_details;
    }

    @Override
    public void initEvent() {
        SoftwareNamedDetailsActivity softwareNamedDetailsActivity = this;
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(view -> onCompanyClick(softwareNamedDetailsActivity, view));
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                reloadDetails(SoftwareNamedDetailsActivity.this);
                return Unit.INSTANCE;
            }
        });
    }

    private static final void onCompanyClick(SoftwareNamedDetailsActivity softwareNamedDetailsActivity, View it) {
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(softwareNamedDetailsActivity.getMContext(), softwareNamedDetailsActivity.pkCompany, softwareNamedDetailsActivity.company);
        }
    }

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_ORDER);
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.pkOrder = stringExtra;
        this.orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        getOrderDetailsData();
    }

    private final void getOrderDetailsData() {
        OrderApiService.Companion.getInstance(getMContext()).getSoftwareNamedDetails(this.pkOrder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<SoftwareNamedDetails>() {
            @Override
            public void onSuccess(SoftwareNamedDetails data) {
                showDetails(SoftwareNamedDetailsActivity.this, data);
                ((LoadingView) SoftwareNamedDetailsActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(ApiException e) {
                SoftwareNamedDetailsActivity.this.showToast(e.getMessage());
                ((LoadingView) SoftwareNamedDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        });
    }

    private final void handleDetailsData(SoftwareNamedDetails softwareNamedDetails) {
        this.pkCompany = softwareNamedDetails.getPKCompany();
        this.company = softwareNamedDetails.getCompany();
        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText((CharSequence) softwareNamedDetails.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText((CharSequence) softwareNamedDetails.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText((CharSequence) softwareNamedDetails.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText((CharSequence) softwareNamedDetails.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText((CharSequence) softwareNamedDetails.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText((CharSequence) softwareNamedDetails.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText((CharSequence) softwareNamedDetails.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvAmount)).setText((CharSequence) DecimalUtils.formatDecimal(softwareNamedDetails.getAmount(), 2));
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvMonths);
        String format = String.format("%d个月", Arrays.copyOf(new Object[]{Integer.valueOf(softwareNamedDetails.getMonthCount())}, 1));
        appCompatTextView.setText((CharSequence) format);
        ((AppCompatTextView) findViewById(R.id.mTvDepartmentCount)).setText((CharSequence) String.valueOf(softwareNamedDetails.getDepartmentCount()));
        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText((CharSequence) softwareNamedDetails.getOrderOwner());
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText((CharSequence) softwareNamedDetails.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText((CharSequence) softwareNamedDetails.getPayType());
        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(softwareNamedDetails.getIsRenewal() == 1);
        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText((CharSequence) softwareNamedDetails.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText((CharSequence) softwareNamedDetails.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText((CharSequence) softwareNamedDetails.getDescription());
        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText((CharSequence) softwareNamedDetails.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText((CharSequence) softwareNamedDetails.getCheckDescription());
        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText((CharSequence) softwareNamedDetails.getCheckDescription());
        // The discount group is shown only when both a discount amount and discount days are present
        boolean hideDiscount = false;
        if (softwareNamedDetails.getPreferentialInfo().getPreferentialAmount().doubleValue() == 0.0d || softwareNamedDetails.getPreferentialInfo().getPreferentialDays() == 0) {
            hideDiscount = true;
        }
        if (hideDiscount) {
            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText((CharSequence) DecimalUtils.formatDecimal(softwareNamedDetails.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays)).setText((CharSequence) String.valueOf(softwareNamedDetails.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason)).setText((CharSequence) softwareNamedDetails.getPreferentialInfo().getPreferentialReason());
        }
        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation)).setData(softwareNamedDetails.getFinanceRecordList(), softwareNamedDetails.getInvoiceList(), softwareNamedDetails.getPreferentialOrderList(), this.orderType, softwareNamedDetails.getOrderID());
    }

    @Override
    public void initView(Bundle bundle, View view) {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/office/ordermanagement/details/activity/SoftwareNamedDetailsActivity$Companion;", "", "()V", "EXTRA_ORDER_TYPE", "", "EXTRA_PK_ORDER", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkOrder", "orderType", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context, String pkOrder, int orderType) {
            Intent intent = new Intent(context, SoftwareNamedDetailsActivity.class);
            intent.putExtra(SoftwareNamedDetailsActivity.EXTRA_PK_ORDER, pkOrder);
            intent.putExtra(SoftwareNamedDetailsActivity.EXTRA_ORDER_TYPE, orderType);
            return intent;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
