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
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrServiceDetails;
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

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\f\u001a\u00020\rH\u0002J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\rH\u0016J\b\u0010\u0012\u001a\u00020\rH\u0016J\u001c\u0010\u0013\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", d2 = {"Lcom/dalvedor/android/biz/office/ordermanagement/details/activity/VrServiceDetailsActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "company", "", "layoutId", "", "getLayoutId", "()I", "orderType", "pkCompany", "pkOrder", "getOrderDetailsData", "", "handleDetailsData", "data", "Lcom/dalvedor/android/biz/office/ordermanagement/details/model/VrServiceDetails;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-office_release"}, xi = 48)
public final class VrServiceDetailsActivity extends BizActivity {

    public static final Companion Companion = new Companion();
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";
    private String pkOrder = "";
    private int orderType;
    private String pkCompany = "";
    private String company = "";

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initView(Bundle bundle, View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_vr_service_details;
    }

    @Override
    public void initEvent() {
        VrServiceDetailsActivity activity = this;
        ((AppCompatTextView) activity.findViewById(R.id.mTvCompany)).setOnClickListener(view -> onCompanyClicked(activity, view));
        ((LoadingView) activity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer status) {
                invoke(status.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int it) {
                VrServiceDetailsActivity.this.getOrderDetailsData();
            }
        });
    }

    private static final void onCompanyClicked(VrServiceDetailsActivity activity, View view) {
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(activity.getMContext(), activity.pkCompany, activity.company);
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
        OrderApiService.Companion.getInstance(getMContext()).getVrServiceDetails(this.pkOrder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<VrServiceDetails>() {
            @Override
            public void onSuccess(VrServiceDetails data) {
                VrServiceDetailsActivity.this.handleDetailsData(data);
                ((LoadingView) VrServiceDetailsActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(ApiException e) {
                VrServiceDetailsActivity.this.showToast(e.getMessage());
                ((LoadingView) VrServiceDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        });
    }

    private final void handleDetailsData(VrServiceDetails data) {
        boolean hasDiscount = false;
        boolean hasDiscountAmount = true;
        this.pkCompany = data.getPKCompany();
        this.company = data.getCompany();
        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText((CharSequence) data.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText((CharSequence) data.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText((CharSequence) data.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText((CharSequence) data.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText((CharSequence) data.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText((CharSequence) data.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText((CharSequence) data.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvAmount)).setText((CharSequence) DecimalUtils.formatDecimal(data.getAmount(), 2));
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvMonths);
        String months = String.format("%d个月", Arrays.copyOf(new Object[]{Integer.valueOf(data.getMonthCount())}, 1));
        appCompatTextView.setText((CharSequence) months);
        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText((CharSequence) data.getOrderOwner());
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText((CharSequence) data.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText((CharSequence) data.getPayType());
        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(data.getIsRenewal() == 1);
        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText((CharSequence) data.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText((CharSequence) data.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText((CharSequence) data.getDescription());
        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText((CharSequence) data.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText((CharSequence) data.getCheckDescription());
        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText((CharSequence) data.getCheckDescription());
        if (data.getPreferentialInfo().getPreferentialAmount().doubleValue() == 0.0d) {
            hasDiscountAmount = false;
        }
        // The discount block is shown only when both the amount and the days are set
        if (hasDiscountAmount && data.getPreferentialInfo().getPreferentialDays() != 0) {
            hasDiscount = true;
        }
        if (!hasDiscount) {
            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText((CharSequence) DecimalUtils.formatDecimal(data.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays)).setText(String.valueOf(data.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason)).setText((CharSequence) data.getPreferentialInfo().getPreferentialReason());
        }
        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation)).setData(data.getFinanceRecordList(), data.getInvoiceList(), data.getPreferentialOrderList(), this.orderType, data.getOrderID());
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/office/ordermanagement/details/activity/VrServiceDetailsActivity$Companion;", "", "()V", "EXTRA_ORDER_TYPE", "", "EXTRA_PK_ORDER", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkOrder", "orderType", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkOrder, int orderType) {
            Intent intent = new Intent(context, VrServiceDetailsActivity.class);
            intent.putExtra(VrServiceDetailsActivity.EXTRA_PK_ORDER, pkOrder);
            intent.putExtra(VrServiceDetailsActivity.EXTRA_ORDER_TYPE, orderType);
            return intent;
        }
    }
}
