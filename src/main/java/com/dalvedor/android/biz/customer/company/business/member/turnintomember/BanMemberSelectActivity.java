package com.dalvedor.android.biz.customer.company.business.member.turnintomember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.business.member.model.BanBusinessData;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.hjq.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.ArrayList;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\u0014H\u0016J\b\u0010\u0016\u001a\u00020\u0014H\u0016J\u001c\u0010\u0017\u001a\u00020\u00142\b\u0010\u0018\u001a\u0004\u0018\u00010\u00192\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u0014H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R*\u0010\u000b\u001a\u0012\u0012\u0004\u0012\u00020\r0\fj\b\u0012\u0004\u0012\u00020\r`\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006\u001e", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/member/turnintomember/BanMemberSelectActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "banBusinessData", "Lcom/dalvedor/android/biz/customer/company/business/member/turnintomember/BanMemberAdapter;", "layoutId", "", "getLayoutId", "()I", "pkCompany", "", "selectAccounts", "Ljava/util/ArrayList;", "Lcom/dalvedor/android/biz/customer/company/business/member/model/BanBusinessData$BusinessData;", "Lkotlin/collections/ArrayList;", "getSelectAccounts", "()Ljava/util/ArrayList;", "setSelectAccounts", "(Ljava/util/ArrayList;)V", "getBusinessData", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "refresh", "Companion", "module-biz-customer_release"}, xi = 48)
public final class BanMemberSelectActivity extends BizActivity {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    public static final Companion Companion = new Companion();
    private String pkCompany = "";
    private final BanMemberAdapter adapter = new BanMemberAdapter(R.layout.biz_customer_item_ban_business, 1);

    private ArrayList<BanBusinessData.BusinessData> selectAccounts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_ban_member_select;
    }

    public final ArrayList<BanBusinessData.BusinessData> getSelectAccounts() {
        return this.selectAccounts;
    }

    public final void setSelectAccounts(ArrayList<BanBusinessData.BusinessData> selectAccounts) {
        this.selectAccounts = selectAccounts;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView rvBanBusiness = (RecyclerView) this.findViewById(R.id.rv_ban_business);
        rvBanBusiness.setLayoutManager(new LinearLayoutManager(this.getMContext()));
        rvBanBusiness.setAdapter(this.adapter);
    }

    @Override
    public void initEvent() {
        ((DalvedorSwipeRefreshLayout) this.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> refresh());
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                // toggle the selection of the tapped account
                BanMemberSelectActivity.this.adapter.getData().get(position).setSelect(!BanMemberSelectActivity.this.adapter.getData().get(position).isSelect());
                BanMemberSelectActivity.this.adapter.notifyItemChanged(position);
            }
        });
        ((TitleBar) this.findViewById(R.id.mTitleBar)).setOnMenuClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Intent intent = new Intent();
                for (BanBusinessData.BusinessData data : BanMemberSelectActivity.this.adapter.getData()) {
                    if (data.isSelect()) {
                        BanMemberSelectActivity.this.getSelectAccounts().add(data);
                    }
                }

                intent.putExtra("selectAccount", (Serializable) BanMemberSelectActivity.this.getSelectAccounts());
                BanMemberSelectActivity.this.setResult(1, intent);
                BanMemberSelectActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        String pkCompanyExtra = this.getIntent().getStringExtra("extraPkCompany");
        if (pkCompanyExtra == null) {
            pkCompanyExtra = "";
        }

        this.pkCompany = pkCompanyExtra;
        this.getBusinessData();
    }

    private final void getBusinessData() {
        CompanyApiService.Companion.getInstance(this.getMContext()).getCompanyBusiness(this.pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<BanBusinessData>() {
                    @Override
                    public void onSuccess(BanBusinessData data) {
                        if (data.getBusinessData().isEmpty()) {
                            ((LoadingView) BanMemberSelectActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        } else {
                            BanMemberSelectActivity.this.adapter.setList(data.getBusinessData());
                            ((LoadingView) BanMemberSelectActivity.this.findViewById(R.id.mLoadingView)).hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ((LoadingView) BanMemberSelectActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ((DalvedorSwipeRefreshLayout) BanMemberSelectActivity.this.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
                    }
                });
    }

    private final void refresh() {
        ((LoadingView) this.findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout) this.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        this.getBusinessData();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/member/turnintomember/BanMemberSelectActivity$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkCompany", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany) {
            Intent intent = new Intent(context, BanMemberSelectActivity.class);
            intent.putExtra("extraPkCompany", pkCompany);
            return intent;
        }
    }

    /** The intent, as Kotlin callers ask the class for it. */
    public static Intent createIntent(Context context, String pkCompany) {
        return Companion.createIntent(context, pkCompany);
    }
}
