/*
 * Shows the details of one micro-station order, loaded by its order key. A caller builds the
 * launch intent with Companion.createIntent, which stores the order key and order type as extras.
 * initData reads those extras, shows the loading state and calls loadOrderDetails. That method
 * fetches the order off the main thread and hands the result to bindDetails, which fills the views
 * and records the company key for the company-name click. Failures switch the loading view to its
 * error layout, and tapping that layout repeats the same request.
 */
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
import com.dalvedor.android.biz.office.ordermanagement.details.model.MicroStationDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;

/**
 * description：微站订单详情页
 */
public final class MicroStationDetailsActivity extends com.dalvedor.android.biz.common.base.BizActivity {
    /**
     * Order key sent to the details request; it stays empty only if the launch intent carried no
     * key.
     */
    private java.lang.String pkOrder = "";
    /**
     * Order type from the launch intent, 0 when absent; it is only forwarded to the
     * other-information view.
     */
    private int orderType;
    /**
     * Set only by bindDetails, so the company click passes empty strings until a load has
     * succeeded.
     */
    private java.lang.String pkCompany = "";
    private java.lang.String company = "";
    /**
     * Extra keys shared by createIntent and initData; both sides must use the same constants or
     * the activity reads defaults.
     */
    private static final java.lang.String EXTRA_PK_ORDER = "extraPkOrder";
    private static final java.lang.String EXTRA_ORDER_TYPE = "extraOrderType";
    /**
     * Static holder so callers can build the launch intent without an instance.
     */
    public static final com.dalvedor.android.biz.office.ordermanagement.details.activity.MicroStationDetailsActivity.Companion Companion = new Companion();
    
    public MicroStationDetailsActivity() {
        super();
    }
    
    @java.lang.Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_micro_station_details;
    }
    
    /**
     * Nothing is cached here; every view is looked up with findViewById where it is used.
     */
    @java.lang.Override
    public void initView(android.os.Bundle savedInstanceState, android.view.View view) {
    }
    
    @java.lang.Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(view -> {
            if (Launcher.check()) {
                // Navigation happens only when Launcher.check() returns true, and it uses the
                // company fields set by the last successful bind.
                Launcher.navigation(CompanyDetailsLauncher.class).startActivity(getMContext(), pkCompany, company);
            }
        });
        // Retry loading when the empty/error layout is tapped
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // The listener is a Kotlin function type, so it must return Unit.INSTANCE.
            loadOrderDetails();
            return Unit.INSTANCE;
        });
    }
    
    @java.lang.Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_ORDER);
        // A missing key becomes an empty string, so the request is still made, with an empty key.
        pkOrder = stringExtra == null ? "" : stringExtra;
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        // The loading state is shown before the request starts, so the first frame never shows
        // empty fields.
        loadOrderDetails();
    }
    
    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread, so views can
     * be touched there. The subscription is bound to the DESTROY event, so no callback reaches
     * views after the activity is destroyed.
     */
    private final void loadOrderDetails() {
        OrderApiService.Companion.getInstance(getMContext()).getMicroStationOrderDetails(pkOrder)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<MicroStationDetails>() {
                    @Override
                    public void onSuccess(MicroStationDetails data) {
                        // The views are filled before the loading overlay is hidden, so the user
                        // never sees blank fields.
                        bindDetails(data);
                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The server message is shown as a toast, and the error layout gives the
                        // tap-to-retry path set up in initEvent.
                        showToast(e.getMessage());
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                    }
                });
    }
    
    /**
     * Copies each field of the response into its view. The amount is formatted to two decimals,
     * and the renewal icon is selected only when the renewal flag equals exactly 1.
     */
    private final void bindDetails(com.dalvedor.android.biz.office.ordermanagement.details.model.MicroStationDetails details) {
        pkCompany = details.getPKCompany();
        company = details.getCompany();
        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText(details.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(details.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvSiteType)).setText(details.getSiteType());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(details.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText(details.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText(details.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText(details.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText(details.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvPayAmount)).setText(DecimalUtils.format(details.getAmount(), 2));
        ((AppCompatTextView) findViewById(R.id.mTvMonths))
                .setText(String.format("%d\u4e2a\u6708", details.getMonthCount()));
        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText(details.getOrderOwner());
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText(details.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText(details.getPayType());
        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(details.getIsRenewal() == 1);
        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText(details.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(details.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText(details.getDescription());
        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText(details.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText(details.getCheckDescription());
        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(details.getCheckDescription());
        // The discount fields are filled only when both the amount is non-zero and the day count
        // is non-zero. For example, an amount of 50 with 0 days hides the whole discount group,
        // and so does 0 with 30 days.
        if (details.getPreferentialInfo().getPreferentialAmount().doubleValue() != 0.0
                && details.getPreferentialInfo().getPreferentialDays() != 0) {
            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount))
                    .setText(DecimalUtils.format(details.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays))
                    .setText(String.valueOf(details.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason))
                    .setText(details.getPreferentialInfo().getPreferentialReason());
        } else {
            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        }
        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation))
                .setData(details.getFinanceRecordList(), details.getInvoiceList(), details.getPreferentialOrderList(),
                        orderType, details.getOrderID());
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        /**
         * Builds the only launch intent this activity reads. The order key should be non-null, and
         * the order type is passed through unchanged.
         */
        public final android.content.Intent createIntent(android.content.Context context, java.lang.String pkOrder,
                int orderType) {
            Intent intent = new Intent(context, MicroStationDetailsActivity.class);
            intent.putExtra(EXTRA_PK_ORDER, pkOrder);
            intent.putExtra(EXTRA_ORDER_TYPE, orderType);
            return intent;
        }
    }
}
