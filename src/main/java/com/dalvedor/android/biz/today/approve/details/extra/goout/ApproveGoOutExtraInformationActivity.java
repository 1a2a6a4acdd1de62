/*
 * Shows the extra step of a go-out approval, whose only data is the id of the linked out-report.
 * initData reads the approval record id from the intent and requests that report id. On success
 * the id is stored and the loading view is hidden; on failure it shows an error state and a toast.
 * The "open now" text launches the filing details screen with the stored id, and tapping the empty
 * layout repeats the request.
 */
package com.dalvedor.android.biz.today.approve.details.extra.goout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;
import com.dalvedor.android.biz.today.goout.details.activity.GoOutFilingDetailsActivity;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * <pre>
 *     title  : 审批 外出（Extra）
 * </pre>
 */
public final class ApproveGoOutExtraInformationActivity extends BizActivity {
    private int approveRecordID;
    /**
     * Stays 0 until a request succeeds, and is overwritten by each successful reload; the click
     * handler reads whatever value it holds at that moment.
     */
    private int dalvedorOutReportID;
    /**
     * The same key string is also written and read as a literal in createIntent and initData, so
     * all three must agree.
     */
    private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
    public static final ApproveGoOutExtraInformationActivity.Companion Companion = new ApproveGoOutExtraInformationActivity.Companion();
    /** For Kotlin callers (ApproveDetailsViewImpl). */
    public static Intent createIntent(Context context, int approveRecordID) {
        return Companion.createIntent(context, approveRecordID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_approve_go_out_extra_information;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView)this.findViewById(R.id.mTvOpenNow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Uses whatever dalvedorOutReportID holds at tap time, so a failed or pending load
                // passes 0.
                startActivity(GoOutFilingDetailsActivity.Companion.createIntent(getMContext(), dalvedorOutReportID));
            }
        });
        // Tapping the empty layout reloads the data
        ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                getDalvedorOutReportID();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        this.approveRecordID = this.getIntent().getIntExtra("extraApproveRecordID", 0);
        this.getDalvedorOutReportID();
    }

    private final void getDalvedorOutReportID() {
        // Unlike the course screen there is no parsing step: the service already emits a
        // DalvedorOutReport. bindUntilEvent(DESTROY) drops the callbacks once the activity is
        // destroyed.
        ApproveApiService.Companion.getInstance(this.getMContext()).getOutReportAdditionalData(this.approveRecordID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<DalvedorOutReport>() {
            @Override
            public void onSuccess(DalvedorOutReport data) {
                // The id is stored before the overlay is hidden, so once the content is visible a
                // tap opens the loaded report.
                ApproveGoOutExtraInformationActivity.this.dalvedorOutReportID = data.getDalvedorOutReportID();
                ((LoadingView)ApproveGoOutExtraInformationActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(RespException e) {
                ApproveGoOutExtraInformationActivity.this.handleFailureData(e);
            }
        });
    }

    /**
     * The error type swaps out the loading view; the stored report id keeps its earlier value, 0
     * if no load has succeeded.
     */
    private final void handleFailureData(RespException e) {
        ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
        this.showToast(e.getMessage());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public final Intent createIntent(Context context, int approveRecordID) {
            Intent intent = new Intent(context, ApproveGoOutExtraInformationActivity.class);
            // Read back with getIntExtra in initData, which uses 0 when the extra is missing.
            intent.putExtra("extraApproveRecordID", approveRecordID);
            return intent;
        }

        private Companion() {
        }
    }
}
