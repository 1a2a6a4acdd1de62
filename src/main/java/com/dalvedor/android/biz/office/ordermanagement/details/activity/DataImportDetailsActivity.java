/*
 * Shows the details of one data-import order on an Android screen. initData reads the order key
 * and order type from the launching intent and shows the loading state. It then fetches the
 * details through OrderApiService on an IO thread and delivers them on the main thread. On success
 * handleDetailsData fills every field and stores the company key and name, which the company
 * label's click later passes to the company details screen. On failure a toast and the error state
 * appear, and a tap on the loading view's empty layout fetches again. IntentFactory builds the
 * intent with the two extras this screen reads.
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
import com.dalvedor.android.biz.office.ordermanagement.details.model.DataImportDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DataImportDetailsActivity extends BizActivity {
    /**
     * Both extra keys are written by IntentFactory and read in initData, so the two sides must use
     * the same constants.
     */
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";
    /**
     * The one IntentFactory instance; callers build the launch intent with Companion.createIntent.
     */
    public static final IntentFactory Companion = new IntentFactory();
    private String pkOrder = "";
    /**
     * pkCompany and company stay empty until the first successful load, so a tap on the company
     * label before then passes empty strings to the company screen.
     */
    private String pkCompany = "";
    private String company = "";
    /**
     * Defaults to 0 when the intent lacks the extra; it is only passed on to
     * OrderOtherInformationView.
     */
    private int orderType;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_data_import_details;
    }

    @Override
    public void initView(Bundle bundle, View view) {
    }

    @Override
    public void initEvent() {
        // The activity reference is captured so the static helpers below can reach its fields.
        DataImportDetailsActivity dataImportDetailsActivity = this;
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(view -> openCompanyDetails(dataImportDetailsActivity, view));
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1<Integer, Unit>) type -> reloadDetails(dataImportDetailsActivity, type));
    }

    private static void openCompanyDetails(DataImportDetailsActivity dataImportDetailsActivity, View view) {
        // Navigation happens only when Launcher.check() returns true; otherwise the tap does
        // nothing.
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(dataImportDetailsActivity.getMContext(), dataImportDetailsActivity.pkCompany, dataImportDetailsActivity.company);
        }
    }

    /**
     * The click type is ignored; the Kotlin Function1 listener needs a return value, hence
     * Unit.INSTANCE.
     */
    private static Unit reloadDetails(DataImportDetailsActivity dataImportDetailsActivity, int type) {
        dataImportDetailsActivity.getOrderDetailsData();
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_ORDER);
        // A missing order key becomes "", so the request is sent with a non-null key.
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.pkOrder = stringExtra;
        this.orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        // The loading state set just above stays until onSuccess hides it or onFailure switches it
        // to the error state.
        getOrderDetailsData();
    }

    private final void getOrderDetailsData() {
        OrderApiService instance = OrderApiService.Companion.getInstance(getMContext());
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks do not update views of a finished screen.
        instance.getDataImportOrderDetails(this.pkOrder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<DataImportDetails>() {
            @Override
            public void onSuccess(DataImportDetails data) {
                DataImportDetailsActivity.this.handleDetailsData(data);
                ((LoadingView) DataImportDetailsActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(ApiException e) {
                // The error state stays until a reload through the loading view's empty-layout
                // listener succeeds.
                DataImportDetailsActivity.this.showToast(e.getMessage());
                ((LoadingView) DataImportDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        });
    }

    private final void handleDetailsData(DataImportDetails dataImportDetails) {
        // These two values are kept for openCompanyDetails, which runs later on a click.
        this.pkCompany = dataImportDetails.getPKCompany();
        this.company = dataImportDetails.getCompany();
        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText(dataImportDetails.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(dataImportDetails.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(dataImportDetails.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText(dataImportDetails.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText(dataImportDetails.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText(dataImportDetails.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText(dataImportDetails.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvAmount)).setText(DecimalUtils.formatDecimal(dataImportDetails.getAmount(), 2));
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.format("%d个月", Arrays.copyOf(new Object[]{Integer.valueOf(dataImportDetails.getMonthCount())}, 1)));
        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText(dataImportDetails.getOrderOwner());
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText(dataImportDetails.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText(dataImportDetails.getPayType());
        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(dataImportDetails.getIsRenewal() == 1);
        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText(dataImportDetails.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(dataImportDetails.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText(dataImportDetails.getDescription());
        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText(dataImportDetails.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText(dataImportDetails.getCheckDescription());
        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(dataImportDetails.getCheckDescription());
        boolean hasDiscountAmount = false;
        // The check converts the amount to double and compares it with zero, so an amount of 0.00
        // leaves hasDiscountAmount false. An amount of 15.5 with 0 days still takes the else
        // branch.
        if (!(dataImportDetails.getPreferentialInfo().getPreferentialAmount().doubleValue() == 0.0d)) {
            hasDiscountAmount = true;
        }
        // The discount block is shown only when both an amount and a number of days are set
        if (hasDiscountAmount && dataImportDetails.getPreferentialInfo().getPreferentialDays() != 0) {
            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(DecimalUtils.formatDecimal(dataImportDetails.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays)).setText(String.valueOf(dataImportDetails.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason)).setText(dataImportDetails.getPreferentialInfo().getPreferentialReason());
        } else {
            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        }
        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation)).setData(dataImportDetails.getFinanceRecordList(), dataImportDetails.getInvoiceList(), dataImportDetails.getPreferentialOrderList(), this.orderType, dataImportDetails.getOrderID());
    }

    /**
     * Builds the intent that launches this screen; the private constructor means the shown code
     * creates only the Companion instance.
     */
    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * pkOrder may be null, since initData replaces a missing value with ""; a missing
         * orderType is read back as 0.
         */
        public final Intent createIntent(Context context, String pkOrder, int orderType) {
            Intent intent = new Intent(context, DataImportDetailsActivity.class);
            intent.putExtra(DataImportDetailsActivity.EXTRA_PK_ORDER, pkOrder);
            intent.putExtra(DataImportDetailsActivity.EXTRA_ORDER_TYPE, orderType);
            return intent;
        }
    }
}
