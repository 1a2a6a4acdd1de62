/*
 * Shows one course-introduction experience voucher, fetched by its reminder message ID, and lets
 * the user share its link. A successful share is then reported to the server, and the screen's
 * status reads as forwarded. onCreate reads the ID and calls load, whose success stores the
 * voucher in a field that share reads. share's result callback calls markShared. Both requests run
 * on the io scheduler, deliver on the main thread and are dropped once the activity is destroyed.
 */
package com.dalvedor.android.biz.message.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.course.api.CourseIntroducesExperienceVoucherApiService;
import com.dalvedor.android.biz.message.course.model.CourseIntroducesExperienceVoucher;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 课程介绍体验券：券的内容，分享给客户后记为已转发
 */
public class CourseIntroducesExperienceVoucherActivity extends BaseActivity {
    /**
     * Intent key used by both createIntent and onCreate, so the writer and the reader of the extra
     * always agree.
     */
    private static final String EXTRA_REMIND_MESSAGE_ID = "remindMessageID";
    /**
     * Identifies the voucher on both requests; it is 0 when the intent lacks the extra.
     */
    private int remindMessageID;
    /**
     * Null until load succeeds. share does nothing while it is null, so a tap before data arrives
     * or after a failed load is ignored.
     */
    private CourseIntroducesExperienceVoucher voucher;
    private LoadingView loadingView;

    /**
     * Builds the intent this screen reads; the launcher in this package starts the activity with
     * it.
     */
    public static Intent createIntent(Context context, int remindMessageID) {
        return new Intent(context, CourseIntroducesExperienceVoucherActivity.class).putExtra(EXTRA_REMIND_MESSAGE_ID, remindMessageID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_message_activity_course_voucher);
        remindMessageID = getIntent().getIntExtra(EXTRA_REMIND_MESSAGE_ID, 0);
        loadingView = findViewById(R.id.mLoadingView);
        // Tapping the empty or error layout runs load again. The lambda returns kotlin.Unit
        // because the listener is a Kotlin function type.
        loadingView.setOnEmptyLayoutClickListener(type -> {
            load();
            return kotlin.Unit.INSTANCE;
        });
        findViewById(R.id.mBtnShare).setOnClickListener(v -> share());
        load();
    }

    /**
     * Shows the loading state, then fetches the voucher. bindUntilEvent(DESTROY) drops a reply
     * that arrives after the activity is destroyed, so the callbacks never touch its views.
     */
    private void load() {
        loadingView.showType(LoadingView.LOADING);
        CourseIntroducesExperienceVoucherApiService.Companion.getInstance(this).getExperienceCouponIntroductionData(remindMessageID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CourseIntroducesExperienceVoucher>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CourseIntroducesExperienceVoucher>() {
                    @Override
                    public void onSuccess(CourseIntroducesExperienceVoucher data) {
                        loadingView.hide();
                        // Kept for share, which needs the share URL, course name and introduction.
                        voucher = data;
                        ((TextView) findViewById(R.id.mTvCourseName)).setText(data.getCourseName());
                        ((TextView) findViewById(R.id.mTvIntroduction)).setText(data.getIntroduction());
                        ((TextView) findViewById(R.id.mTvCustomer)).setText(data.getCustomerName());
                        ((TextView) findViewById(R.id.mTvExpireTime)).setText(getString(R.string.biz_message_voucher_expire, data.getExpireTime()));
                        ((TextView) findViewById(R.id.mTvShareStatus)).setText(data.getShareStatus() == 0 ? "未转发" : "已转发");
                    }

                    // The error layout's click handler, set in onCreate, retries the load.
                    @Override
                    public void onFailure(ApiException e) {
                        loadingView.showType(LoadingView.ERROR);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Shares the voucher link as a web page to the WEIXIN platform, titled with the course name
     * and described by the introduction.
     */
    private void share() {
        if (voucher == null) {
            return;
        }
        UMWeb web = new UMWeb(voucher.getShareUrl());
        web.setTitle(voucher.getCourseName());
        web.setDescription(voucher.getIntroduction());
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            // Only a reported result marks the voucher as forwarded; errors and cancels show a
            // toast and leave the status unchanged.
            @Override
            public void onResult(SHARE_MEDIA platform) {
                markShared();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                ToastUtils.show("分享失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show("分享取消");
            }
        }).share();
    }

    /**
     * Reports the share with the reminder message ID. On success it sets the status text to 已转发
     * locally, without reloading the voucher; on failure the text stays as it was.
     */
    private void markShared() {
        Map<String, Object> params = new HashMap<>();
        params.put("remindMessageID", remindMessageID);
        CourseIntroducesExperienceVoucherApiService.Companion.getInstance(this).shareExperienceCouponIntroduction(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ((TextView) findViewById(R.id.mTvShareStatus)).setText("已转发");
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
