/*
 * Shows the extra details of a paid-course approval record. The record id arrives in the launching
 * intent and is stored in initData, which then starts the request. The request fetches the
 * record's source data, parses its JSON into ApprovePayCourse and then moves to the main thread.
 * On success every text field is filled and the loading view is hidden; on failure it shows an
 * error state and a toast. Tapping the empty layout repeats the same request, and the subscription
 * is tied to the activity's destroy event.
 */
package com.dalvedor.android.biz.today.approve.details.extra.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.ApproveSource;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * <pre>
 *     desc   : 审批 请求付费课程（Extra）
 * </pre>
 */
public final class ApprovePayCourseExtraInformationActivity extends BizActivity {
    /**
     * Set once in initData and reused by every reload; it is 0 when the intent carries no extra,
     * and 0 is still sent to the server.
     */
    private int approveRecordID;
    private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
    /**
     * Holds the intent factory so callers need no instance; the static createIntent below only
     * forwards to it.
     */
    public static final ApprovePayCourseExtraInformationActivity.Companion Companion = new ApprovePayCourseExtraInformationActivity.Companion();
    /** For Kotlin callers (ApproveDetailsViewImpl). */
    public static Intent createIntent(Context context, int approveRecordID) {
        return Companion.createIntent(context, approveRecordID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_approve_pay_course_extra_information;
    }

    /**
     * The screen starts in the loading state; only a finished request moves it on, by hiding it on
     * success or showing the error type on failure.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        // Tapping the empty layout reloads the data
        ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                getApprovePayCourse();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        // This literal must match the key written in Companion.createIntent, or the id silently
        // falls back to 0.
        this.approveRecordID = this.getIntent().getIntExtra("extraApproveRecordID", 0);
        this.getApprovePayCourse();
    }

    private final void getApprovePayCourse() {
        // map turns the raw ApproveSource into the parsed model before observeOn, so parsing stays
        // off the main thread. bindUntilEvent(DESTROY) ends the subscription once the activity is
        // destroyed, so neither callback touches views afterwards.
        ApproveApiService.Companion.getInstance(this.getMContext()).getApproveSourceData(this.approveRecordID).map(source -> parseApprovePayCourse(source)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<ApprovePayCourse>() {
            @Override
            public void onSuccess(ApprovePayCourse data) {
                handleApprovePayCourseData(data);
            }

            @Override
            public void onFailure(RespException e) {
                handleFailureData(e);
            }
        });
    }

    private static ApprovePayCourse parseApprovePayCourse(ApproveSource source) {
        // The anonymous TypeToken subclass captures the full target type for Gson; the cast below
        // relies on JsonUtils returning that type.
        Type type = new TypeToken<ApprovePayCourse>() {}.getType();
        return (ApprovePayCourse) JsonUtils.fromJson2(source.getSourceData(), type);
    }

    private final void handleApprovePayCourseData(ApprovePayCourse data) {
        ((AppCompatTextView)this.findViewById(R.id.mTvCourseName)).setText(data.getCourseName());
        ((AppCompatTextView)this.findViewById(R.id.mTvCourseType)).setText(this.getCourseTypeByType(data.getCourseType()));
        ((AppCompatTextView)this.findViewById(R.id.mTvUserName)).setText(data.getPayManName());
        ((AppCompatTextView)this.findViewById(R.id.mTvPaymentTime)).setText((CharSequence)(!DateUtils.isEmpty((CharSequence)data.getPaymentTime())
                ? DateUtils.formatDate(data.getPaymentTime(), DateUtils.DATE_FORMAT) : ""));
        AppCompatTextView textView = (AppCompatTextView)this.findViewById(R.id.mTvBeforeUserName);
        String format = "%s(%s)";
        Object[] args = new Object[]{data.getBeforeEmail(), data.getBeforeUserName()};
        String text = String.format(format, Arrays.copyOf(args, args.length));
        textView.setText(text);
        textView = (AppCompatTextView)this.findViewById(R.id.mTvNowUserName);
        args = new Object[]{data.getNowEmail(), data.getNowUserName()};
        text = String.format(format, Arrays.copyOf(args, args.length));
        textView.setText(text);
        ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
    }

    private final void handleFailureData(RespException e) {
        ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
        this.showToast(e.getMessage());
    }

    /**
     * Maps the three known course type codes (1, 2, 3) to fixed labels; any other code, such as 0,
     * gives an empty string and a blank field.
     */
    private final String getCourseTypeByType(int type) {
        switch(type) {
        case 1:
            return "单课";
        case 2:
            return "专辑";
        case 3:
            return "线下课程";
        default:
            return "";
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public final Intent createIntent(Context context, int approveRecordID) {
            Intent intent = new Intent(context, ApprovePayCourseExtraInformationActivity.class);
            // Key read back in initData; the id is stored as an int, so it must be read with
            // getIntExtra.
            intent.putExtra("extraApproveRecordID", approveRecordID);
            return intent;
        }

        private Companion() {
        }
    }
}
