package com.dalvedor.android.biz.customer.company.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0016J\b\u0010\u000e\u001a\u00020\fH\u0016J\u001c\u0010\u000f\u001a\u00020\f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/customer/company/store/CompanyStoreActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdCompanyStore", "Lcom/dalvedor/android/biz/customer/company/store/CompanyStoreAdapter;", "pkCompany", "", "getRealCompanyStoresByPKCompany", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CompanyStoreActivity extends BizActivity {
    public static final Companion Companion = new Companion(null);
    private static final String PK_COMPANY = "pkCompany";
    private CompanyStoreAdapter adapter;
    private String pkCompany = "";

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra("pkCompany");
        this.pkCompany = stringExtra == null ? "" : stringExtra;
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        loadStores();
    }

    @Override
    public int getLayoutId() {
        return com.dalvedor.android.biz.customer.R.layout.biz_customer_activity_company_store;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvCompanyStore);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.adapter = new CompanyStoreAdapter();
        CompanyStoreAdapter companyStoreAdapter = this.adapter;
        recyclerView.setAdapter(companyStoreAdapter);
    }

    @Override
    public void initEvent() {
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            loadStores();
            return Unit.INSTANCE;
        });
        CompanyStoreAdapter companyStoreAdapter = this.adapter;
        companyStoreAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onStoreClick(this, baseQuickAdapter, view, position));
        companyStoreAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onStoreChildClick(this, baseQuickAdapter, view, position));
    }

    private static final void onStoreClick(CompanyStoreActivity companyStoreActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CompanyStoreAdapter companyStoreAdapter = companyStoreActivity.adapter;
        CompanyStore companyStore = (CompanyStore) companyStoreAdapter.getItem(position);
        companyStoreActivity.startActivity(PhysicalStoreDetailsActivity.Companion.createIntent(companyStoreActivity.getMContext(), companyStore.getPKRealCompanyStore()));
    }

    private static final void onStoreChildClick(CompanyStoreActivity companyStoreActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CompanyStoreAdapter companyStoreAdapter = companyStoreActivity.adapter;
        CompanyStore companyStore = (CompanyStore) companyStoreAdapter.getItem(position);
        if (view.getId() == R.id.mTvCellphone) {
            AppUtils.callPhone(companyStoreActivity.getMContext(), companyStore.getCellphone());
        }
    }

    private final void loadStores() {
        CompanyApiService.Companion.getInstance(getMContext()).getRealCompanyStoresByPKCompany(this.pkCompany).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<List<CompanyStore>>() {
            @Override
            public void onSuccess(List<CompanyStore> data) {
                CompanyStoreAdapter companyStoreAdapter = CompanyStoreActivity.this.adapter;
                companyStoreAdapter.setList((Collection) data);
                ((LoadingView) CompanyStoreActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(ApiException e) {
                CompanyStoreActivity.this.showToast(e.getMessage());
                ((LoadingView) CompanyStoreActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        });
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/company/store/CompanyStoreActivity$Companion;", "", "()V", "PK_COMPANY", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkCompany", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany) {
            Intent intent = new Intent(context, CompanyStoreActivity.class);
            intent.putExtra(CompanyStoreActivity.PK_COMPANY, pkCompany);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
