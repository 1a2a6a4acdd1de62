/*
 * Shows the details of one VR camera order. initData reads the order key and order type from the
 * launching Intent, shows the loading state and requests the details. On success, bindDetails
 * fills the views and stores the company key and name, which the company and express-apply click
 * handlers later pass to their target screens. On failure it shows a toast and the error state,
 * and a click on the empty layout repeats the same request. Companion.createIntent builds an
 * Intent carrying the extras this screen reads.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.ExpressListLauncher;
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService;
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrCameraDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.other.OrderOtherInformationView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.reactivex.Observer;

/**
 * Vr相机订单详情
 */
public final class VrCameraDetailsActivity extends BizActivity {
    /**
     * Holds the Intent factory that callers use to start this screen with an order key and order
     * type.
     */
    public static final Companion companion = new Companion();
    /**
     * createIntent writes these same key strings as literals, so a changed key value must be
     * changed there too, or initData will read defaults.
     */
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    private static final String EXTRA_ORDER_TYPE = "extraOrderType";
    /**
     * Set from the Intent in initData before the first request, and reused unchanged by every
     * retry.
     */
    private String pkOrder = "";
    private int orderType;
    /**
     * pkCompany and company stay empty until bindDetails runs, so a tap on the company text before
     * a successful load passes empty strings to the next screen.
     */
    private String pkCompany = "";
    private String company = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_order_vr_camera_details;
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(
                (View.OnClickListener) new View.OnClickListener() {

                    @Override
                    public final void onClick(View it) {
                        // Navigation only happens when Launcher.check() returns true; otherwise
                        // the tap does nothing.
                        if (Launcher.check()) {
                            Launcher.navigation(CompanyDetailsLauncher.class)
                                    .startActivity(VrCameraDetailsActivity.this.getMContext(), VrCameraDetailsActivity.this.pkCompany, VrCameraDetailsActivity.this.company);
                        }
                    }
                });
        ((LinearLayout) findViewById(R.id.mLlExpressApply)).setOnClickListener(
                (View.OnClickListener) new View.OnClickListener() {

                    @Override
                    public final void onClick(View it) {
                        if (Launcher.check()) {
                            // The express list screen gets the company key and name, not the order
                            // key.
                            Launcher.navigation(ExpressListLauncher.class)
                                    .startActivity(VrCameraDetailsActivity.this.getMContext(), VrCameraDetailsActivity.this.pkCompany, VrCameraDetailsActivity.this.company);
                        }
                    }
                });
        // Clicking the empty layout reloads the order details
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(
                new Function1<Integer, Unit>() {

                    @Override
                    public Unit invoke(Integer it) {
                        loadOrderDetails();
                        return Unit.INSTANCE;
                    }
                });
    }

    @Override
    public void initData() {
        // A missing extra becomes "", so pkOrder is never null, and the request is then sent with
        // an empty key.
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_ORDER);
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.pkOrder = stringExtra;
        // Defaults to 0 when the extra is absent; the value is only forwarded to
        // OrderOtherInformationView in bindDetails.
        this.orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        // The loading state is shown first, so the spinner stays up until onSuccess hides it or
        // onFailure switches to the error state.
        loadOrderDetails();
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so both
     * callbacks can touch views. bindUntilEvent(DESTROY) stops delivery once the activity is
     * destroyed. Each call starts a new subscription.
     */
    private final void loadOrderDetails() {
        OrderApiService.Companion.getInstance(getMContext()).getVrCameraDetails(this.pkOrder)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<VrCameraDetails>() {

                    @Override
                    public void onSuccess(VrCameraDetails data) {
                        // Views are filled before the loading view is hidden, so the content is
                        // already populated when it appears.
                        bindDetails(data);
                        ((LoadingView) VrCameraDetailsActivity.this.findViewById(R.id.mLoadingView)).hide();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The ApiException message is shown as a toast, and the loading view
                        // changes to its error type.
                        VrCameraDetailsActivity.this.showToast(e.getMessage());
                        ((LoadingView) VrCameraDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                    }
                });
    }

    /**
     * Copies response fields into the views and keeps pkCompany and company for the click
     * handlers. The amount goes through DecimalUtils.formatDecimal with 2 as its second argument.
     * The count is converted with String.valueOf because setText(int) would treat the number as a
     * string resource id. The renewal switch is selected only when isRenewal equals 1; any other
     * value leaves it unselected.
     */
    private final void bindDetails(VrCameraDetails bean) {
        this.pkCompany = bean.getPKCompany();
        this.company = bean.getCompany();
        ((AppCompatTextView) findViewById(R.id.mTvOrderNo)).setText(bean.getOrderID());
        ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(bean.getCity());
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(bean.getCompany());
        ((AppCompatTextView) findViewById(R.id.mTvCustomer)).setText(bean.getUserName());
        ((AppCompatTextView) findViewById(R.id.mTvCreateTime)).setText(bean.getCreateTime());
        ((AppCompatTextView) findViewById(R.id.mTvDealTime)).setText(bean.getDealTime());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentTime)).setText(bean.getPayTime());
        ((AppCompatTextView) findViewById(R.id.mTvVersion)).setText(bean.getVersion());
        ((AppCompatTextView) findViewById(R.id.mTvAmount)).setText(DecimalUtils.formatDecimal(bean.getAmount(), 2));
        ((AppCompatTextView) findViewById(R.id.mTvCameraCount)).setText(String.valueOf(bean.getCount()));
        ((AppCompatTextView) findViewById(R.id.mTvOrderOwner)).setText(bean.getOrderOwner());
        ((AppCompatTextView) findViewById(R.id.mTvSalesman)).setText(bean.getOwnerName());
        ((AppCompatTextView) findViewById(R.id.mTvPaymentMethod)).setText(bean.getPayType());
        ((ImageView) findViewById(R.id.mIvSwitchRenewBusiness)).setSelected(bean.getIsRenewal() == 1);
        ((AppCompatTextView) findViewById(R.id.mTvTag)).setText(bean.getActivityType());
        ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(bean.getStatus());
        ((AppCompatTextView) findViewById(R.id.mTvNote)).setText(bean.getDescription());
        ((AppCompatTextView) findViewById(R.id.mTvCheckStatus)).setText(bean.getObjectChecked());
        ((AppCompatTextView) findViewById(R.id.mTvCheckNote)).setText(bean.getCheckDescription());
        ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(bean.getCheckDescription());

        // The discount group is shown only when both the preferential amount and the preferential
        // days are non-zero. For example, an amount of 50 with 0 days is hidden, and so is an
        // amount of 0 with 30 days.
        boolean noDiscountAmount = bean.getPreferentialInfo().getPreferentialAmount().doubleValue() == 0.0;
        if (noDiscountAmount || bean.getPreferentialInfo().getPreferentialDays() == 0) {
            ((Group) findViewById(R.id.mGroupDiscount)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvDiscountAmount)).setText(DecimalUtils.formatDecimal(bean.getPreferentialInfo().getPreferentialAmount(), 2));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountDays)).setText(String.valueOf(bean.getPreferentialInfo().getPreferentialDays()));
            ((AppCompatTextView) findViewById(R.id.mTvDiscountReason)).setText(bean.getPreferentialInfo().getPreferentialReason());
        }
        ((LinearLayout) findViewById(R.id.mLlExpressApply)).setVisibility(!bean.getExpressList().isEmpty() ? View.GONE : View.VISIBLE);
        ((OrderOtherInformationView) findViewById(R.id.mViewOrderOtherInformation))
                .setData(bean.getFinanceRecordList(),
                        bean.getInvoiceList(), bean.getPreferentialOrderList(), bean.getExpressList(), this.orderType, bean.getOrderID());
    }

    /**
     * Left empty; all view wiring happens in initEvent and initData.
     */
    @Override
    public void initView(Bundle savedInstanceState, View mView) {
    }

    /**
     * Left empty; views are looked up with findViewById on each use rather than cached.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts pkOrder and orderType under the keys that initData reads back with getStringExtra
         * and getIntExtra.
         */
        public final Intent createIntent(Context context, String pkOrder, int orderType) {
            Intent intent = new Intent(context, VrCameraDetailsActivity.class);
            intent.putExtra("extraPkOrder", pkOrder);
            intent.putExtra("extraOrderType", orderType);
            return intent;
        }

    }
}
