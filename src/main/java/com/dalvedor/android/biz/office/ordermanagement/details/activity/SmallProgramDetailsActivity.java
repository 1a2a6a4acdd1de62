/*
 * Loads and shows the details of one order. A caller builds the Intent through
 * Companion.createIntent with the order key and type. initData reads those extras, shows the
 * loading state and requests the details off the main thread. The response fills the layout's
 * views and stores the company key and name, which the company text view's click handler reads
 * later. A failed request shows a toast and the error state, and tapping the loading view's empty
 * layout sends the same request again.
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
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;

/**
 * 小程序订单详情
 */
public final class SmallProgramDetailsActivity extends BizActivity {

    /**
     * createIntent writes these extra keys and initData reads them back, so both sides must keep
     * the same names or the activity falls back to an empty key and type 0.
     */
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";

    public static final Companion Companion = new Companion();

    /**
     * Starts as an empty string rather than null, so the request never receives null even when the
     * extra is missing.
     */
    private String pkOrder = "";
    private int orderType = 0;

    /**
     * Set only by handleDetailsData, so before the first successful response a tap on the company
     * view passes these empty strings.
     */
    private String pkCompany = "";
    private String company = "";


    public static final class Companion {
        private Companion() {
        }

        /**
         * The orderType given here reaches handleDetailsData unchanged and is handed on to the
         * other-information view.
         */
        public final Intent createIntent(Context context, String pkOrder, int orderType) {

            Intent intent = new Intent(context, SmallProgramDetailsActivity.class);
            intent.putExtra(EXTRA_PK_ORDER, pkOrder);
            intent.putExtra(EXTRA_ORDER_TYPE, orderType);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_micro_station_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitleText("小程序订单详情");


    }

    @Override
    public void initEvent() {
        // The lambda reads pkCompany and company through this reference at click time, so it
        // always uses the values from the latest response.
        SmallProgramDetailsActivity smallProgramDetailsActivity = this;

        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(view -> {

            // Navigation happens only when Launcher.check() returns true; otherwise the click does
            // nothing.
            if (Launcher.check()) {

                Launcher.navigation(CompanyDetailsLauncher.class)
                        .startActivity(smallProgramDetailsActivity.getMContext(), smallProgramDetailsActivity.pkCompany,
                                smallProgramDetailsActivity.company);
            }

        });


        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(errorCode -> {
            // Sends the request again with the stored pkOrder; the Unit return satisfies the
            // Kotlin function type the listener expects.
            getOrderDetailsData();
            return kotlin.Unit.INSTANCE;


        });
    }

    @Override
    public void initData() {

        String stringExtra = getIntent().getStringExtra(EXTRA_PK_ORDER);
        pkOrder = stringExtra == null ? "" : stringExtra;
        // A missing type defaults to 0.
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);


        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);

        // Must run after pkOrder has been read from the Intent, because the request uses it.
        getOrderDetailsData();


    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailsData() {
        // The network call runs on the io scheduler and results arrive on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed.
        OrderApiService.Companion
                .getInstance(getMContext())
                .getSmallProgramOrderDetails(pkOrder)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<MicroStationDetails>() {
                    @Override
                    public void onSuccess(MicroStationDetails data) {

                        // The views are filled before the loading view is hidden, so the content
                        // is already populated when it appears.
                        handleDetailsData(data);

                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();


                    }

                    @Override
                    public void onFailure(ApiException e) {

                        showToast(e.getMessage());
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);

                    }
                });
    }


    /**
     * 处理详情数据
     *
     * @param data 订单详情数据
     */
    private void handleDetailsData(MicroStationDetails data) {

        // Kept in fields for the company click handler set up in initEvent.
        pkCompany = data.getPKCompany();
        company = data.getCompany();

        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText(data.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(data.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvSiteType)).setText(data.getSiteType());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(data.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText(data.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText(data.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText(data.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText(data.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvPayAmount)).setText(DecimalUtils.formatDecimal(data.getAmount(), 2));


        // Arrays.copyOf of a one-element array yields that same single argument, so a month count
        // of 12 becomes "12个月".
        AppCompatTextView mTvMonths = findViewById(R.id.mTvMonths);
        String format = String.format(
                "%d个月", Arrays.copyOf(new Object[]{data.getMonthCount()}, 1));

        mTvMonths.setText(format);


        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText(data.getOrderOwner());

        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText(data.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText(data.getPayType());

        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(data.getIsRenewal() == 1);

        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText(data.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(data.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText(data.getDescription());
        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText(data.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText(data.getCheckDescription());

        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(data.getCheckDescription());
        // Compares the double value exactly with 0.0, so an amount of 0.00 counts as no discount.
        boolean emptyDiscount = data.getPreferentialInfo().getPreferentialAmount().doubleValue() == 0.0;

        // The discount rows show only when both the amount and the days are nonzero. For example,
        // an amount of 50 with 0 days hides the whole group, and an amount of 50 with 30 days
        // shows "50.00" and "30". Setting the Group to GONE hides every view it references in one
        // call.
        if (!emptyDiscount && data.getPreferentialInfo().getPreferentialDays() != 0) {
            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(DecimalUtils.formatDecimal(data.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays)).setText(String.valueOf(data.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason)).setText(data.getPreferentialInfo().getPreferentialReason());

        } else {

            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        }


        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation)).setData(
                data.getFinanceRecordList(),
                data.getInvoiceList(),
                data.getPreferentialOrderList(),
                orderType,
                data.getOrderID()
        );

    }


}
