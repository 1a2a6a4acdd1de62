package com.dalvedor.android.biz.customer.specialtask.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.add.activity.SpecialTaskAddActivity;
import com.dalvedor.android.biz.customer.specialtask.api.SpecialTaskApiService;
import com.dalvedor.android.biz.customer.specialtask.details.activity.SpecialTaskDetailsActivity;
import com.dalvedor.android.biz.customer.specialtask.event.SpecialTaskAddSuccessEvent;
import com.dalvedor.android.biz.customer.specialtask.list.model.SpecialTask;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;


import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;
import org.greenrobot.eventbus.Subscribe;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 #2\u00020\u0001:\u0001#B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\u0010\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u0013H\u0002J\u0010\u0010\u0014\u001a\u00020\u00102\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\b\u0010\u0017\u001a\u00020\u0010H\u0016J\b\u0010\u0018\u001a\u00020\u0010H\u0016J\u001c\u0010\u0019\u001a\u00020\u00102\b\u0010\u001a\u001a\u0004\u0018\u00010\u001b2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u0010H\u0014J\u0010\u0010\u001f\u001a\u00020\u00102\u0006\u0010 \u001a\u00020!H\u0007J\b\u0010\"\u001a\u00020\u0010H\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\r0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006$", d2 = {"Lcom/dalvedor/android/biz/customer/specialtask/company/CompanySpecialTaskActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdCompanySpecialTask", "Lcom/dalvedor/android/biz/customer/specialtask/company/CompanySpecialTaskAdapter;", "pageIndex", "params", "", "", "", "pkCompany", "getCompanySpecialTaskList", "", "handleCompanySpecialTaskData", "data", "Lcom/dalvedor/android/biz/customer/specialtask/list/model/SpecialTask;", "handleFailureData", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/customer/specialtask/event/UpdateSpecialTaskEvent;", "refresh", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CompanySpecialTaskActivity extends BizActivity {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_company_special_task;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        ((RecyclerView) findViewById(R.id.mRvCompanySpecialTask)).setLayoutManager(new LinearLayoutManager(getMContext()));
        CompanySpecialTaskAdapter companySpecialTaskAdapter = new CompanySpecialTaskAdapter();
        this.mAdCompanySpecialTask = companySpecialTaskAdapter;
        if (companySpecialTaskAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
            companySpecialTaskAdapter = null;
        }
        ((RecyclerView) findViewById(R.id.mRvCompanySpecialTask)).setAdapter(companySpecialTaskAdapter);
        CompanySpecialTaskActivity companySpecialTaskActivity = this;
        EventBusUtils.register(companySpecialTaskActivity);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/specialtask/company/CompanySpecialTaskActivity$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkCompany", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            Intent intent = new Intent(context, CompanySpecialTaskActivity.class);
            intent.putExtra(CompanySpecialTaskActivity.EXTRA_PK_COMPANY, pkCompany);
            return intent;
        }
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public void initEvent() {
        CompanySpecialTaskActivity companySpecialTaskActivity = this;
        final class MenuClickLambda extends Lambda implements Function0 {
            MenuClickLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                startAddActivity();
                return Unit.INSTANCE;
            }

            private void startAddActivity() {
                CompanySpecialTaskActivity.this.startActivity(SpecialTaskAddActivity.Companion.createIntent(getMContext(), pkCompany));
            }
        }
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new MenuClickLambda());
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> {
            CompanySpecialTaskActivity activity = companySpecialTaskActivity;
            activity.refresh();
        });
        final class EmptyLayoutClickLambda extends Lambda implements Function1 {
            EmptyLayoutClickLambda() {
                super(1);
            }

            public final void onEmptyLayoutClick(int it) {
                CompanySpecialTaskActivity.this.refresh();
            }

            @Override
            public Object invoke(Object o) {
                onEmptyLayoutClick(((Number) o).intValue());
                return Unit.INSTANCE;
            }
        }
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new EmptyLayoutClickLambda());
        CompanySpecialTaskAdapter companySpecialTaskAdapter = this.mAdCompanySpecialTask;
        if (companySpecialTaskAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
            companySpecialTaskAdapter = null;
        }
        companySpecialTaskAdapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, i) -> {
            onItemClick(companySpecialTaskActivity, baseQuickAdapter, view, i);
        });
        companySpecialTaskAdapter.getLoadMoreModule().setOnLoadMoreListener((OnLoadMoreListener) () -> {
            companySpecialTaskActivity.getCompanySpecialTaskList();
        });
    }

    private static final void onItemClick(CompanySpecialTaskActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CompanySpecialTaskAdapter companySpecialTaskAdapter = activity.mAdCompanySpecialTask;
        if (companySpecialTaskAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
            companySpecialTaskAdapter = null;
        }
        SpecialTask.SpecialTaskModel specialTaskModel = companySpecialTaskAdapter.getItem(position);
        Intent intent = SpecialTaskDetailsActivity.Companion.createIntent(activity.getMContext(), specialTaskModel.getSpecialTaskID());
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        String strStringExtra = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        if (strStringExtra == null) {
            strStringExtra = "";
        }
        this.pkCompany = strStringExtra;
        CompanySpecialTaskActivity companySpecialTaskActivity = this;
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).post(() -> {
            CompanySpecialTaskActivity activity = companySpecialTaskActivity;
            activity.refresh();
        });
    }

    private final void refresh() {
        this.pageIndex = 1;
        this.requestSeq++;
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        getCompanySpecialTaskList();
    }

    private String pkCompany = "";
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private CompanySpecialTaskAdapter mAdCompanySpecialTask;

    private final void getCompanySpecialTaskList() {
        this.params.put("pkCompany", this.pkCompany);
        this.params.put("page", Integer.valueOf(this.pageIndex));
        this.params.put("pageSize", 10);
        final int seq = this.requestSeq;
        SpecialTaskApiService.Companion.getInstance(getMContext()).getCompanySpecialTaskList(this.params).map(it -> {
            for (SpecialTask.SpecialTaskModel model : it.getSpecialTaskList()) {
                model.calculateProgress();
            }
            return it;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<SpecialTask>() {
            @Override
            public void onSuccess(SpecialTask data) {
                Intrinsics.checkNotNullParameter(data, "data");
                if (seq != requestSeq) return;
                handleCompanySpecialTaskData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                if (seq != requestSeq) return;
                handleFailureData(e);
            }
        });
    }

    private final void handleCompanySpecialTaskData(SpecialTask data) {
        CompanySpecialTaskAdapter companySpecialTaskAdapter = null;
        if (((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).isRefreshing()) {
            CompanySpecialTaskAdapter companySpecialTaskAdapter2 = this.mAdCompanySpecialTask;
            if (companySpecialTaskAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
                companySpecialTaskAdapter2 = null;
            }
            companySpecialTaskAdapter2.setList(data.getSpecialTaskList());
            ((RecyclerView) findViewById(R.id.mRvCompanySpecialTask)).scrollToPosition(0);
            ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
        } else {
            CompanySpecialTaskAdapter companySpecialTaskAdapter3 = this.mAdCompanySpecialTask;
            if (companySpecialTaskAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
                companySpecialTaskAdapter3 = null;
            }
            companySpecialTaskAdapter3.addData(data.getSpecialTaskList());
        }
        CompanySpecialTaskAdapter companySpecialTaskAdapter4 = this.mAdCompanySpecialTask;
        if (companySpecialTaskAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
            companySpecialTaskAdapter4 = null;
        }
        if (companySpecialTaskAdapter4.getData().size() < data.getTotalCount()) {
            CompanySpecialTaskAdapter companySpecialTaskAdapter5 = this.mAdCompanySpecialTask;
            if (companySpecialTaskAdapter5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
                companySpecialTaskAdapter5 = null;
            }
            companySpecialTaskAdapter5.getLoadMoreModule().loadMoreComplete();
            this.pageIndex++;
        } else {
            CompanySpecialTaskAdapter companySpecialTaskAdapter6 = this.mAdCompanySpecialTask;
            if (companySpecialTaskAdapter6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
                companySpecialTaskAdapter6 = null;
            }
            companySpecialTaskAdapter6.getLoadMoreModule().loadMoreEnd(data.getTotalCount() < 8);
        }
        CompanySpecialTaskAdapter companySpecialTaskAdapter7 = this.mAdCompanySpecialTask;
        if (companySpecialTaskAdapter7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
        } else {
            companySpecialTaskAdapter = companySpecialTaskAdapter7;
        }
        if (!companySpecialTaskAdapter.getData().isEmpty()) {
            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        } else {
            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    private final void handleFailureData(ApiException e) {
        if (((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).isRefreshing()) {
            ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
        } else {
            CompanySpecialTaskAdapter companySpecialTaskAdapter2 = this.mAdCompanySpecialTask;
            if (companySpecialTaskAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
                companySpecialTaskAdapter2 = null;
            }
            companySpecialTaskAdapter2.getLoadMoreModule().loadMoreFail();
        }
        CompanySpecialTaskAdapter companySpecialTaskAdapter3 = this.mAdCompanySpecialTask;
        if (companySpecialTaskAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCompanySpecialTask");
            companySpecialTaskAdapter3 = null;
        }
        if (companySpecialTaskAdapter3.getData().isEmpty()) {
            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
        }
        showToast(e.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SpecialTaskAddSuccessEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
