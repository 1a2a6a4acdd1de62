/*
 * Shows the details of one mobile order, fetched from the server by the order key passed in the
 * launching intent. Callers build that intent with Companion.createIntent, and initData reads its
 * extras back, shows the loading state and starts loadOrderDetails. A successful response goes to
 * bindDetails, which fills every field, hides or shows the optional groups, and stores the company
 * key and name. The company text's click handler later reads those two fields, and the loading
 * view's empty-layout click runs the same request again.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService;
import com.dalvedor.android.biz.office.ordermanagement.details.model.MobileDalvedorDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;

/**
 * 移动工单详情
 *
 */
public final class MobileDalvedorDetailsActivity extends BizActivity {
    /**
     * Static holder so callers can write MobileDalvedorDetailsActivity.companion.createIntent(...)
     * without creating the activity.
     */
    public static final Companion companion = new Companion();
    /**
     * These two keys are written by createIntent and read by initData, so the two places must keep
     * using the same constants.
     */
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";

    /**
     * Never null: initData replaces a missing extra with "", and this key is what the details
     * request is sent with.
     */
    private String pkOrder = "";
    /**
     * Not shown directly; it is passed through to OrderOtherInformationView along with the order's
     * lists.
     */
    private int orderType;

    /**
     * Empty until a successful load fills them, so a company click before then navigates with
     * empty strings.
     */
    private String pkCompany = "";
    private String company = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_mobile_dalvedor_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {

    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(view -> {
            // Navigation only happens when Launcher.check() passes; otherwise the click does
            // nothing.
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher.class)
                        .startActivity(getMContext(), pkCompany, company);
            }
        });

        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(type -> {
            // Retries with the same pkOrder; returning Unit satisfies the listener's function
            // type.
            loadOrderDetails();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        String extraPkOrder = getIntent().getStringExtra(EXTRA_PK_ORDER);
        pkOrder = extraPkOrder == null ? "" : extraPkOrder;
        // Defaults to 0 when the intent has no order-type extra.
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);

        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);

        // Runs once here after the loading state is shown; later runs come only from the retry
        // click.
        loadOrderDetails();
    }

    // 获取订单详情数据
    private void loadOrderDetails() {
        // Network work runs on the io scheduler and callbacks on the main thread, and the
        // subscription is dropped at DESTROY so the callbacks never touch a destroyed activity.
        OrderApiService.Companion.getInstance(getMContext())
                .getMobileOrderDetails(pkOrder)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<MobileDalvedorDetails>() {
                    // Fields are bound before the loading overlay is hidden, so the user never
                    // sees empty fields.
                    @Override
                    public void onSuccess(@NonNull MobileDalvedorDetails data) {
                        bindDetails(data);

                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    }

                    // Shows the API error message and switches the loading view to its error
                    // state, where the retry click is available.
                    @Override
                    public void onFailure(@NonNull ApiException e) {
                        showToast(e.getMessage());
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                    }
                });
    }

    /**
     * Copies the response into the views and keeps the company key and name for the company click
     * handler.
     */
    private void bindDetails(MobileDalvedorDetails it) {
        pkCompany = it.getPKCompany();
        company = it.getCompany();

        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText(it.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(it.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(it.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText(it.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvVersion)).setText(it.getVersion());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText(it.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText(it.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText(it.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvPayAmount)).setText(DecimalUtils.formatDecimal(it.getAmount(), 2));
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.format("%d个月", it.getMonthCount()));

        // compareTo ignores scale, so 0 and 0.00 both count as zero and hide the currency group. A
        // value such as 12.5 is formatted and shown with a leading minus and yen sign, as a
        // deduction.
        if (it.getCurrenciesAmount().compareTo(BigDecimal.ZERO) == 0) {
            ((Group) findViewById(R.id.mGroupCurrenciesAmount)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvCurrenciesAmount)).setText(String.format("-¥%s", DecimalUtils.formatDecimal(it.getCurrenciesAmount(), 2)));
            ((Group) findViewById(R.id.mGroupCurrenciesAmount)).setVisibility(View.VISIBLE);
        }

        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText(it.getOrderOwner());
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText(it.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText(it.getPayType());
        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(it.getIsRenewal() == 1);
        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText(it.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(it.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText(it.getDescription());

        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText(it.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText(it.getCheckDescription());

        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(it.getCheckDescription());

        // Discount details need both a nonzero amount and a nonzero day count; for example, an
        // amount of 50 with 0 days hides the discount group. The visible branch leaves the group's
        // visibility as the layout set it.
        if (it.getPreferentialInfo().getPreferentialAmount().doubleValue() != 0
                && it.getPreferentialInfo().getPreferentialDays() != 0) {

            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(DecimalUtils.formatDecimal(it.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays)).setText(String.valueOf(it.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason)).setText(it.getPreferentialInfo().getPreferentialReason());
        } else {
            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        }


        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation))
                .setData(it.getFinanceRecordList(), it.getInvoiceList(),
                        it.getPreferentialOrderList(), orderType, it.getOrderID());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the order key and type under the same keys that initData reads.
         */
        @NotNull
        public final Intent createIntent(@NonNull Context context, @NotNull String pkOrder,
                                         int orderType) {
            Intent it = new Intent(context, MobileDalvedorDetailsActivity.class);
            it.putExtra(EXTRA_PK_ORDER, pkOrder);
            it.putExtra(EXTRA_ORDER_TYPE, orderType);
            return it;
        }
    }
}
