/*
 * Shows extra company details for one approval record, using the record ID and approval type
 * passed in its launching Intent. initData reads both extras and picks one of two API calls by
 * type; each response goes to handelApproveCompanyData, which fills the views, stores the company
 * key, name and work order ID for the click handlers, and hides the loading view. A failure puts
 * the loading view in its error state and shows a toast. Tapping the empty layout repeats the same
 * type-based choice of request.
 */
package com.dalvedor.android.biz.today.approve.details.extra.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;
import com.dalvedor.android.biz.today.approve.labels.ApproveTypeNames;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity.BusinessDetailsActivity;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import java.util.Arrays;

import kotlin.Unit;

public final class ApproveCompanyExtraInformationActivity extends BizActivity {
    /**
     * The single Companion instance holds the Intent builder; its constructor is private, so this
     * field is the only way to reach it.
     */
    public static final Companion companion = new Companion();
    /** For Kotlin callers (ApproveDetailsViewImpl). */
    public static Intent createIntent(Context context, int approveRecordID, int approveType) {
        return companion.createIntent(context, approveRecordID, approveType);
    }
    /**
     * These keys must match between Companion.createIntent, which writes them, and initData, which
     * reads them back.
     */
    private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
    private static final String EXTRA_APPROVE_TYPE = "extraApproveType";
    private int approveRecordID;
    private int approveType;
    /**
     * Stays 0 until a response arrives, so the open-now button passes 0 if it is tapped before
     * loading finishes.
     */
    private int workOrderId;
    /**
     * The company key and name start empty and are replaced by handelApproveCompanyData, so a
     * company click before loading passes empty strings.
     */
    private String pkCompany = "";
    private String company = "";

    /**
     * Opens company details only when Launcher.check() passes; otherwise the click does nothing.
     */
    private static final void onCompanyClick(ApproveCompanyExtraInformationActivity approveCompanyExtraInformationActivity, View view) {
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(approveCompanyExtraInformationActivity.getMContext(), approveCompanyExtraInformationActivity.pkCompany, approveCompanyExtraInformationActivity.company);
        }
    }

    /**
     * Builds the business details Intent from the work order ID stored by the last successful
     * response.
     */
    private static final void onOpenNowClick(ApproveCompanyExtraInformationActivity approveCompanyExtraInformationActivity, View view) {
        approveCompanyExtraInformationActivity.startActivity(BusinessDetailsActivity.Companion.createIntent(approveCompanyExtraInformationActivity.getMContext(), approveCompanyExtraInformationActivity.workOrderId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_approve_company_extra_information;
    }

    /**
     * Puts the loading view in its loading state; only handelApproveCompanyData hides it, and only
     * handleFailureData switches it to error.
     */
    @Override
    public void initView(Bundle bundle, View view) {
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setOnClickListener(view -> onCompanyClick(this, view));
        ((AppCompatTextView) findViewById(R.id.mTvOpenNow)).setOnClickListener(view -> onOpenNowClick(this, view));
        // 点击空页面时按审批类型重新加载
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // Uses the same branch as initData, so a retry calls the same endpoint as the first
            // load.
            if (approveType == ApproveTypeNames.BUSINESS_WORK_ORDER) {
                getBusinessWorkOrderAdditionalData();
            } else {
                getApproveCompanyData();
            }
            // The listener is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        // A missing extra reads as 0, and any type other than BUSINESS_WORK_ORDER (14) falls to
        // the company endpoint.
        this.approveRecordID = getIntent().getIntExtra(EXTRA_APPROVE_RECORD_ID, 0);
        int intExtra = getIntent().getIntExtra(EXTRA_APPROVE_TYPE, 0);
        this.approveType = intExtra;
        if (intExtra == ApproveTypeNames.BUSINESS_WORK_ORDER) {
            getBusinessWorkOrderAdditionalData();
        } else {
            getApproveCompanyData();
        }
    }

    private final void getApproveCompanyData() {
        // The request runs on the io scheduler and delivers its result on the main thread, so the
        // handlers can touch views. bindUntilEvent(DESTROY) ends the subscription when the
        // activity is destroyed.
        ApproveApiService.Companion.getInstance(getMContext()).getCompanyAdditionalData(this.approveRecordID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<ApproveCompany>() {
            @Override
            public void onSuccess(ApproveCompany data) {
                handelApproveCompanyData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                handleFailureData(e);
            }
        });
    }

    /**
     * Parses into the same ApproveCompany type and uses the same success and failure handlers as
     * getApproveCompanyData.
     */
    private final void getBusinessWorkOrderAdditionalData() {
        ApproveApiService.Companion.getInstance(getMContext()).getBusinessWorkOrderAdditionalData(this.approveRecordID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<ApproveCompany>() {
            @Override
            public void onSuccess(ApproveCompany data) {
                handelApproveCompanyData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                handleFailureData(e);
            }
        });
    }

    /**
     * All views are filled from one ApproveCompany. The ID fields are set first so the click
     * handlers see the latest values.
     */
    private final void handelApproveCompanyData(ApproveCompany approveCompany) {
        this.pkCompany = approveCompany.getPkCompany();
        this.company = approveCompany.getCompany();
        this.workOrderId = approveCompany.getWorkOrderID();
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvCity);
        // A city of "A" and a district of "B" give "[A-B]"; a null part prints as "null" through
        // String.format.
        String format = String.format("[%s-%s]", Arrays.copyOf(new Object[]{approveCompany.getCity(), approveCompany.getDistrict()}, 2));
        appCompatTextView.setText(format);
        ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(approveCompany.getCompany());
        // Work orders hide the business status view. Other types show that status but hide the
        // work order detail group.
        if (this.approveType == ApproveTypeNames.BUSINESS_WORK_ORDER) {
            ((CompanyBusinessView) findViewById(R.id.mViewCompanyBusiness)).setVisibility(View.GONE);
        } else {
            ((CompanyBusinessView) findViewById(R.id.mViewCompanyBusiness)).setCompanyBusinessStatus(approveCompany.getBusinessStatus());
            ((Group) findViewById(R.id.mGroupWorkOrderDetail)).setVisibility(View.GONE);
        }
        ((AppCompatTextView) findViewById(R.id.mTvRegisterTime)).setText(DateUtils.formatDate(approveCompany.getRegistTime(), DateUtils.DATE_FORMAT));
        ((AppCompatTextView) findViewById(R.id.mTvOnlineTime)).setText(!DateUtils.isEmpty((CharSequence) approveCompany.getLastOnlineTime()) ? DateUtils.formatDate(approveCompany.getLastOnlineTime(), DateUtils.DATE_FORMAT) : "");
        ((AppCompatTextView) findViewById(R.id.mTvStoreCount)).setText(String.valueOf(approveCompany.getDepartmentCount()));
        ((AppCompatTextView) findViewById(R.id.mTvMAU)).setText(String.valueOf(approveCompany.getMonthActiveCount()));
        ((AppCompatTextView) findViewById(R.id.mTvGrandTotalGMV)).setText(DecimalUtils.formatDouble(approveCompany.getTotalGMV(), 2));
        ((AppCompatTextView) findViewById(R.id.mTvYearGMV)).setText(DecimalUtils.formatDouble(approveCompany.getCurrentYearGMV(), 2));
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
    }

    /**
     * Leaves the old field values untouched, so an earlier success keeps its data for the click
     * handlers.
     */
    private final void handleFailureData(ApiException apiException) {
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
        showToast(apiException.getMessage());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Writes the two extras under the keys that initData reads.
         */
        public final Intent createIntent(Context context, int approveRecordID, int approveType) {
            Intent intent = new Intent(context, ApproveCompanyExtraInformationActivity.class);
            intent.putExtra(ApproveCompanyExtraInformationActivity.EXTRA_APPROVE_RECORD_ID, approveRecordID);
            intent.putExtra(ApproveCompanyExtraInformationActivity.EXTRA_APPROVE_TYPE, approveType);
            return intent;
        }
    }
}
