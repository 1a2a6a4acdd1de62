package com.dalvedor.android.biz.customer.company.task.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService;
import com.dalvedor.android.biz.event.UpdateTaskEvent;
import com.dalvedor.android.biz.widget.TitleBar;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Metadata;
import kotlin.Unit;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u000eH\u0016J\b\u0010\u0010\u001a\u00020\u000eH\u0016J\u001c\u0010\u0011\u001a\u00020\u000e2\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\f0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/customer/company/task/activity/OpportunityAddActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mpkCompany", "", "mtaskId", "params", "", "", "addOpportunityApi", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class OpportunityAddActivity extends com.dalvedor.android.biz.common.base.BizActivity {
    private java.lang.String mpkCompany;
    private java.lang.String mtaskId;
    private final java.util.Map<java.lang.String, java.lang.Object> params = new LinkedHashMap<>();
    public static final com.dalvedor.android.biz.customer.company.task.activity.OpportunityAddActivity.Companion Companion = new Companion();
    private static final java.lang.String EXTRA_TASK_ID = "taskId";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String EXTRA_PK_COMPANY = "pkCompany";
    
    @java.lang.Override()
    public int getLayoutId() {
        return com.dalvedor.android.biz.customer.R.layout.biz_customer_activity_task_create_opportunity;
    }
    
    @java.lang.Override()
    public void initView(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState, @org.jetbrains.annotations.Nullable()
    android.view.View view) {
    }
    
    @java.lang.Override()
    public void initEvent() {
        ((TitleBar) findViewById(com.dalvedor.android.biz.customer.R.id.mTitleBar))
                .setOnMenuClickListener(() -> {
                    addOpportunityApi();
                    return Unit.INSTANCE;
                });
    }
    
    @java.lang.Override()
    public void initData() {
        mpkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        mtaskId = getIntent().getStringExtra(EXTRA_TASK_ID);
    }
    
    private final void addOpportunityApi() {
        params.put("pkCompany", mpkCompany);
        params.put("taskID", mtaskId);
        params.put("estimatePeriod",
                String.valueOf(((AppCompatEditText) findViewById(com.dalvedor.android.biz.customer.R.id.mEtDealTime))
                .getText()));
        params.put("estimateVipQuota",
                String.valueOf(((AppCompatEditText) findViewById(com.dalvedor.android.biz.customer.R.id.mEtEstimateVipMemberCount))
                .getText()));
        params.put("estimateTradeAmount",
                String.valueOf(((AppCompatEditText) findViewById(com.dalvedor.android.biz.customer.R.id.mEtEstimateDealAmount))
                .getText()));
        params.put("estimateBusiness",
                String.valueOf(((AppCompatEditText) findViewById(com.dalvedor.android.biz.customer.R.id.mEtEstimateDealBussiness))
                .getText()));
        params.put("remark",
                String.valueOf(((AppCompatEditText) findViewById(com.dalvedor.android.biz.customer.R.id.mEtNote)).getText()));
        TaskApiService.Companion.getInstance(getMContext()).addOpportunity(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
            @Override
            public void onStart() {
                OpportunityAddActivity.this.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                OpportunityAddActivity.this.dismissLoading();
                OpportunityAddActivity.this.showToast("\u6dfb\u52a0\u5546\u673a\u6210\u529f");
                EventBusUtils.post(new UpdateTaskEvent());
                OpportunityAddActivity.this.finish();
            }

            @Override
            public void onFailure(ApiException e) {
                OpportunityAddActivity.this.dismissLoading();
                OpportunityAddActivity.this.showToast(e.getMessage());
            }
        });
    }
    
    public OpportunityAddActivity() {
        super();
    }
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/customer/company/task/activity/OpportunityAddActivity$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "EXTRA_TASK_ID", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkCompany", "taskId", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final android.content.Intent createIntent(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        java.lang.String pkCompany, @org.jetbrains.annotations.NotNull()
        java.lang.String taskId) {
            Intent intent = new Intent(context, OpportunityAddActivity.class);
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
            intent.putExtra(EXTRA_TASK_ID, taskId);
            return intent;
        }
        
        private Companion() {
            super();
        }
    }

    /** The intent, as Kotlin callers ask the class for it. */
    public static android.content.Intent createIntent(android.content.Context context, java.lang.String pkCompany, java.lang.String taskId) {
        return Companion.createIntent(context, pkCompany, taskId);
    }
}
