package com.dalvedor.android.biz.today.feedback.details.details.followup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.feedback.api.CustomerFeedbackApiService;
import com.dalvedor.android.biz.today.feedback.status.FeedbackStatusHelper;
import com.dalvedor.android.biz.today.feedback.details.details.events.FeedbackDetailsRefreshEvent;
import com.dalvedor.android.biz.today.feedback.details.details.events.FollowUpAddedEvent;
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails;
import com.dalvedor.android.biz.widget.TitleBar;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;


import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

//  客户反馈回复添加
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u000eH\u0016J\b\u0010\u0010\u001a\u00020\u000eH\u0016J\u001c\u0010\u0011\u001a\u00020\u000e2\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u000eH\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\n\u0010\u000bR\u000e\u0010\f\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/dalvedor/android/biz/today/feedback/details/details/followup/CustomerFeedbackReplyActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "feedbackDetails", "Lcom/dalvedor/android/biz/today/feedback/details/details/model/CustomerFeedbackDetails$FeedbackDetailsModel;", "feedbackID", "", "followUpContent", "", "layoutId", "getLayoutId", "()I", "recordID", "addOrUpdateFollowUp", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "setFeedbackData", "Companion", "module-biz-today_release"}, xi = 48)
public final class CustomerFeedbackReplyActivity extends BizActivity {
    private int feedbackId;
    private CustomerFeedbackDetails.FeedbackDetailsModel feedbackDetails;
    private String followUpContent = "";
    private int recordId;
    public static final CustomerFeedbackReplyActivity.ReplyIntentFactory factory = new CustomerFeedbackReplyActivity.ReplyIntentFactory((DefaultConstructorMarker)null);
    private static final String EXTRA_FEEDBACK_ID = "extraFeedbackID";
    private static final String EXTRA_RECORD_ID = "extraRecordID";
    private static final String EXTRA_FOLLOW_UP_CONTENT = "extraFollowUpContent";
    private static final String EXTRA_FEEDBACK_DETAILS = "extraFeedbackDetails";

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_customer_feedback_reply;
    }

    @Override
    public void initEvent() {
        @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
        final class MenuClickHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            MenuClickHandler() {
                super(0);
            }

            public final void onMenuClicked() {
                CustomerFeedbackReplyActivity.this.addOrUpdateFollowUp();
            }

            @Override
            public Object invoke() {
                onMenuClicked();
                return Unit.INSTANCE;
            }
        }
        ((TitleBar)this.findViewById(R.id.mTitleBar)).setOnMenuClickListener((kotlin.jvm.functions.Function0) new MenuClickHandler());
    }

    @Override
    public void initData() {
        this.feedbackId = this.getIntent().getIntExtra("extraFeedbackID", 0);
        this.recordId = this.getIntent().getIntExtra("extraRecordID", 0);
        String stringExtra = this.getIntent().getStringExtra("extraFollowUpContent");
        this.followUpContent = stringExtra == null ? "" : stringExtra;
        this.feedbackDetails = (CustomerFeedbackDetails.FeedbackDetailsModel)SerializableUtils.cast(this.getIntent().getSerializableExtra("extraFeedbackDetails"));
        this.setFeedbackData();
    }

    private final void setFeedbackData() {
        if (this.feedbackDetails == null) {
            return;
        }

        AppCompatTextView textView = (AppCompatTextView)this.findViewById(R.id.mTvUserName);
        CustomerFeedbackDetails.FeedbackDetailsModel details = this.feedbackDetails;
        Intrinsics.checkNotNull((Object) details);
        textView.setText(details.getUserName());

        Context context = this.getMContext();
        FeedbackStatusHelper statusHelper = FeedbackStatusHelper.INSTANCE;
        CustomerFeedbackDetails.FeedbackDetailsModel statusDetails = this.feedbackDetails;
        Intrinsics.checkNotNull((Object) statusDetails);
        ((AppCompatTextView)this.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(context, statusHelper.getStatusColor(statusDetails.getStatus())));

        context = this.getMContext();
        statusHelper = FeedbackStatusHelper.INSTANCE;
        statusDetails = this.feedbackDetails;
        Intrinsics.checkNotNull((Object) statusDetails);
        ((AppCompatTextView)this.findViewById(R.id.mTvStatus)).setBackground(ContextCompat.getDrawable(context, statusHelper.getStatusBackground(statusDetails.getStatus())));

        textView = (AppCompatTextView)this.findViewById(R.id.mTvStatus);
        statusHelper = FeedbackStatusHelper.INSTANCE;
        statusDetails = this.feedbackDetails;
        Intrinsics.checkNotNull((Object) statusDetails);
        textView.setText(statusHelper.getStatusText(statusDetails.getStatus()));

        textView = (AppCompatTextView)this.findViewById(R.id.mTvDescription);
        details = this.feedbackDetails;
        Intrinsics.checkNotNull((Object) details);
        textView.setText(details.getDescription());

        textView = (AppCompatTextView)this.findViewById(R.id.mTvCreateTime);
        details = this.feedbackDetails;
        Intrinsics.checkNotNull((Object) details);
        textView.setText(details.getCreateTime());

        ((AppCompatTextView)this.findViewById(R.id.mTvExclusiveConsultant)).setText("专属顾问");
        ((AppCompatTextView)this.findViewById(R.id.mTvReplyContent)).setText(this.followUpContent);

        textView = (AppCompatTextView)this.findViewById(R.id.mTvReplyTime);
        String format = "%s  回复";
        Object[] args = new Object[]{DateUtils.getCurrentTime()};
        String replyTime = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(replyTime, "java.lang.String.format(format, *args)");
        textView.setText(replyTime);
    }

    private final void addOrUpdateFollowUp() {
        Map params = (Map)(new HashMap(4));
        params.put("feedbackID", this.feedbackId);
        params.put("isReplyCustomer", 1);
        params.put("trackInfo", this.followUpContent);
        params.put("recordID", this.recordId);
        CustomerFeedbackApiService.Companion.getInstance(this.getMContext()).addOrUpdateFollowUp((Map)params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose((io.reactivex.ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onStart() {
                CustomerFeedbackReplyActivity.this.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                CustomerFeedbackReplyActivity.this.dismissLoading();
                CustomerFeedbackReplyActivity.this.showToast("添加跟进成功");
                EventBusUtils.post((Object)(new FeedbackDetailsRefreshEvent()));
                EventBusUtils.post((Object)(new FollowUpAddedEvent()));
                CustomerFeedbackReplyActivity.this.finish();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                CustomerFeedbackReplyActivity.this.dismissLoading();
                CustomerFeedbackReplyActivity.this.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J.\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\r2\u0006\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u0011R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012",
      d2 = {"Lcom/dalvedor/android/biz/today/feedback/details/details/followup/CustomerFeedbackReplyActivity$Companion;", "", "()V", "EXTRA_FEEDBACK_DETAILS", "", "EXTRA_FEEDBACK_ID", "EXTRA_FOLLOW_UP_CONTENT", "EXTRA_RECORD_ID", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "feedbackID", "", "recordID", "followUpContent", "feedbackDetails", "Lcom/dalvedor/android/biz/today/feedback/details/details/model/CustomerFeedbackDetails$FeedbackDetailsModel;", "module-biz-today_release"}, xi = 48)
    public static final class ReplyIntentFactory {
        private ReplyIntentFactory() {
        }

        public final Intent createIntent(Context context, int feedbackID, int recordID, String followUpContent, CustomerFeedbackDetails.FeedbackDetailsModel feedbackDetails) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(followUpContent, "followUpContent");
            Intrinsics.checkNotNullParameter(feedbackDetails, "feedbackDetails");
            Intent intent = new Intent(context, CustomerFeedbackReplyActivity.class);
            intent.putExtra(CustomerFeedbackReplyActivity.EXTRA_FEEDBACK_ID, feedbackID);
            intent.putExtra(CustomerFeedbackReplyActivity.EXTRA_RECORD_ID, recordID);
            intent.putExtra(CustomerFeedbackReplyActivity.EXTRA_FOLLOW_UP_CONTENT, followUpContent);
            intent.putExtra(CustomerFeedbackReplyActivity.EXTRA_FEEDBACK_DETAILS, (Serializable)feedbackDetails);
            return intent;
        }

        public ReplyIntentFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
