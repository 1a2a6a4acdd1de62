/*
 * Shows one housing-collection order. A caller builds the intent with Companion.createIntent,
 * initData reads the order key and type back, and the details request fills the text fields and
 * the lower information view. The LoadingView shows a loading state first, hides on success, and
 * switches to an error state on failure. A tap on its empty layout sends the same request again.
 * The request is bound to the activity's lifecycle, so a reply arriving after destroy is dropped.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService;
import com.dalvedor.android.biz.office.ordermanagement.details.model.HousingDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * 房源采集订单详情: a housing-collection order's details, laid out like the other product lines.
 */
public final class HousingOrderDetailsActivity extends BizActivity {
    /**
     * A static holder shaped like a Kotlin companion, so Java and Kotlin callers both write
     * HousingOrderDetailsActivity.Companion.createIntent.
     */
    public static final Companion Companion = new Companion();
    /**
     * These keys are private and used by both createIntent and initData, which keeps the writer
     * and the reader in step.
     */
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";

    /**
     * Stays empty until initData runs; loadOrderDetails sends it as it is.
     */
    private String pkOrder = "";
    /**
     * The request does not use this; it is only passed on to OrderOtherInformationView.
     */
    private int orderType;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_housing_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void initEvent() {
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(type -> {
            // A retry reuses the pkOrder read in initData, so it asks for the same order.
            loadOrderDetails();
            // The listener is a Kotlin function type, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        String extra = getIntent().getStringExtra(EXTRA_PK_ORDER);
        // A missing extra becomes an empty key rather than null.
        pkOrder = extra == null ? "" : extra;
        // Falls back to 0 when the caller passed no type.
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        loadOrderDetails();
    }

    private void loadOrderDetails() {
        // Runs the request on the IO scheduler and delivers the reply on the main thread, because
        // both callbacks touch views. bindUntilEvent(DESTROY) ends delivery once the activity is
        // destroyed.
        OrderApiService.Companion.getInstance(getMContext())
                .getVIPHouseOrderDetails(pkOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<HousingDetails>() {
                    @Override
                    public void onSuccess(HousingDetails data) {
                        // Fields are filled before the loading view hides, so the content appears
                        // already populated.
                        bindDetails(data);
                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The failure message shows as a toast, and the loading view switches to
                        // its error state.
                        showToast(e.getMessage());
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                    }
                });
    }

    /**
     * Copies each detail field into its text view. The amount gets two decimals, and the month
     * count gets a 个月 suffix, so 12 shows as 12个月. Finance records, invoices and discount orders
     * go to OrderOtherInformationView through the five-argument setData, which passes no parcels,
     * so the express section stays hidden.
     */
    private void bindDetails(HousingDetails it) {
        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText(it.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(it.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(it.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText(it.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvVersion)).setText(it.getVipLevel());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText(it.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvPayAmount)).setText(DecimalUtils.formatDecimal(it.getAmount(), 2));
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.format("%d个月", it.getMonthCount()));
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText(it.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(it.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText(it.getDescription());
        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation))
                .setData(it.getFinanceRecordList(), it.getInvoiceList(),
                        it.getPreferentialOrderList(), orderType, it.getOrderID());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the order key and type under the same keys initData reads back.
         */
        public Intent createIntent(Context context, String pkOrder, int orderType) {
            Intent intent = new Intent(context, HousingOrderDetailsActivity.class);
            intent.putExtra(EXTRA_PK_ORDER, pkOrder);
            intent.putExtra(EXTRA_ORDER_TYPE, orderType);
            return intent;
        }
    }
}
