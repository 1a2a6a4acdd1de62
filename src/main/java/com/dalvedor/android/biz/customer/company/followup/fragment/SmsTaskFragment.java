package com.dalvedor.android.biz.customer.company.followup.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.followup.fragment.adapter.SmsTaskAdapter;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.SmsTaskRecords;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.List;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   d1 = {"\u0000L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\u0010\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u0002J\u0016\u0010\u0012\u001a\u00020\u000e2\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00150\u0014H\u0002J\b\u0010\u0016\u001a\u00020\u000eH\u0016J\b\u0010\u0017\u001a\u00020\u000eH\u0016J\u001c\u0010\u0018\u001a\u00020\u000e2\b\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u000eH\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u001f"},
   d2 = {"Lcom/dalvedor/android/biz/customer/company/followup/fragment/SmsTaskFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdSmsTaskFollowUp", "Lcom/dalvedor/android/biz/customer/company/followup/fragment/adapter/SmsTaskAdapter;", "pageIndex", "pageSize", "pkCompany", "", "getCompanyTrackingLogList", "", "handleFailureData", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "handleFollowUpLogData", "data", "", "Lcom/dalvedor/android/biz/customer/company/followup/fragment/model/SmsTaskRecords;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "refresh", "Companion", "module-biz-customer_release"},
   xi = 48
)
public final class SmsTaskFragment extends BizFragment {
   public static final SmsTaskFragment.Companion Companion = new SmsTaskFragment.Companion((DefaultConstructorMarker)null);
   private static final String PK_COMPANY = "pkCompany";
   private String pkCompany = "";
   private int pageIndex = 1;
   private int requestSerial;
   private int pageIndexBeforeRefresh = 1;
   private final int pageSize = 10;
   private SmsTaskAdapter mAdSmsTaskFollowUp;

   @Override
   public int getLayoutId() {
      return R.layout.biz_customer_fragment_company_follow_up_content;
   }

   @Override
   public void initView(Bundle savedInstanceState, View view) {
      this.setSupportLazyLoad();
      View rootView = this.getView();
      SmsTaskAdapter adapter = null;
      RecyclerView recyclerView = (RecyclerView)(rootView == null ? null : rootView.findViewById(R.id.mRvFollowUpRecords));
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getMContext()));
      SmsTaskAdapter newAdapter = new SmsTaskAdapter();
      this.mAdSmsTaskFollowUp = newAdapter;
      if (newAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
      } else {
         adapter = newAdapter;
      }

      recyclerView.setAdapter(adapter);
   }

   private static final void onSwipeRefresh(SmsTaskFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.refresh();
   }

   @Override
   public void initEvent() {
      View rootView = this.getView();
      SmsTaskAdapter adapter = null;
      View swipeView = rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout);
      SmsTaskFragment fragment = this;
      ((DalvedorSwipeRefreshLayout)swipeView).setOnRefreshListener(() -> onSwipeRefresh(fragment));
      View loadingRootView = this.getView();

      // Reloads the first page when the empty/error layout is tapped
      final class EmptyLayoutClickListener extends Lambda implements Function1 {
         EmptyLayoutClickListener() {
            super(1);
         }

         public final void invoke(int it) {
            SmsTaskFragment.this.refresh();
         }

         @Override
         public Object invoke(Object it) {
            invoke(((Number)it).intValue());
            return Unit.INSTANCE;
         }
      }

      ((LoadingView)(loadingRootView == null ? null : loadingRootView.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener(new EmptyLayoutClickListener());
      SmsTaskAdapter current = this.mAdSmsTaskFollowUp;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
      } else {
         adapter = current;
      }

      adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(fragment));
   }

   private static final void onLoadMore(SmsTaskFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.getCompanyTrackingLogList();
   }

   @Override
   public void initData() {
      Bundle arguments = this.getArguments();
      Intrinsics.checkNotNull(arguments);
      String companyId = arguments.getString("pkCompany");
      Intrinsics.checkNotNull((Object)companyId);
      Intrinsics.checkNotNullExpressionValue(companyId, "arguments!!.getString(PK_COMPANY)!!");
      this.pkCompany = companyId;
      View rootView = this.getView();
      View swipeView = rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout);
      SmsTaskFragment fragment = this;
      ((DalvedorSwipeRefreshLayout)swipeView).post(() -> onSwipeLayoutPosted(fragment));
   }

   private static final void onSwipeLayoutPosted(SmsTaskFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.refresh();
   }

   private final void refresh() {
      this.pageIndexBeforeRefresh = this.pageIndex;
      this.pageIndex = 1;
      View rootView = this.getView();
      ((LoadingView)rootView.findViewById(R.id.mLoadingView)).hide();
      View swipeRootView = this.getView();
      ((DalvedorSwipeRefreshLayout)swipeRootView.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
      ++this.requestSerial;
      this.getCompanyTrackingLogList();
   }

   private final void getCompanyTrackingLogList() {
      CompanyApiService apiService = CompanyApiService.Companion.getInstance(this.getMContext());
      final int serial = this.requestSerial;
      apiService.getSmsTaskRecords(this.pkCompany, this.pageIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<List<SmsTaskRecords>>() {
         @Override
         public void onSuccess(List<SmsTaskRecords> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            if (serial != SmsTaskFragment.this.requestSerial) {
               return;
            }
            SmsTaskFragment.this.handleFollowUpLogData(data);
         }

         @Override
         public void onFailure(RespException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            if (serial != SmsTaskFragment.this.requestSerial) {
               return;
            }
            SmsTaskFragment.this.handleFailureData(e);
         }
      });
   }

   private final void handleFollowUpLogData(List<SmsTaskRecords> data) {
      View rootView = this.getView();
      if (((DalvedorSwipeRefreshLayout)rootView.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing()) {
         SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
            adapter = null;
         }

         adapter.setList((Collection)data);
         View listRootView = this.getView();
         ((RecyclerView)listRootView.findViewById(R.id.mRvFollowUpRecords)).scrollToPosition(0);
         View swipeRootView = this.getView();
         ((DalvedorSwipeRefreshLayout)swipeRootView.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
      } else {
         SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
            adapter = null;
         }

         adapter.addData((Collection)data);
      }

      if (data.size() >= this.pageSize) {
         SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
            adapter = null;
         }

         adapter.getLoadMoreModule().loadMoreComplete();
         ++this.pageIndex;
      } else {
         SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
            adapter = null;
         }

         com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
         SmsTaskAdapter currentAdapter = this.mAdSmsTaskFollowUp;
         if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
            currentAdapter = null;
         }

         boolean lessThanOnePage = false;
         if (currentAdapter.getData().size() < this.pageSize) {
            lessThanOnePage = true;
         }

         loadMoreModule.loadMoreEnd(lessThanOnePage);
      }

      SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
         adapter = null;
      }

      if (!((Collection)adapter.getData()).isEmpty()) {
         View loadingRootView = this.getView();
         ((LoadingView)loadingRootView.findViewById(R.id.mLoadingView)).hide();
      } else {
         View loadingRootView = this.getView();
         ((LoadingView)loadingRootView.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
      }

   }

   private final void handleFailureData(RespException e) {
      View rootView = this.getView();
      if (((DalvedorSwipeRefreshLayout)rootView.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing()) {
         this.pageIndex = this.pageIndexBeforeRefresh;
         View swipeRootView = this.getView();
         ((DalvedorSwipeRefreshLayout)swipeRootView.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
      } else {
         SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
            adapter = null;
         }

         adapter.getLoadMoreModule().loadMoreFail();
      }

      SmsTaskAdapter adapter = this.mAdSmsTaskFollowUp;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdSmsTaskFollowUp");
         adapter = null;
      }

      if (adapter.getData().isEmpty()) {
         View loadingRootView = this.getView();
         ((LoadingView)loadingRootView.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
      }

      this.showToast(e.getMessage());
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   @Metadata(
      mv = {1, 5, 1},
      k = 1,
      d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\b"},
      d2 = {"Lcom/dalvedor/android/biz/customer/company/followup/fragment/SmsTaskFragment$Companion;", "", "()V", "PK_COMPANY", "", "newInstance", "Lcom/dalvedor/android/biz/customer/company/followup/fragment/SmsTaskFragment;", "pkCompany", "module-biz-customer_release"},
      xi = 48
   )
   public static final class Companion {
      private Companion() {
      }

      public final SmsTaskFragment newInstance(String pkCompany) {
         Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
         SmsTaskFragment fragment = new SmsTaskFragment();
         Bundle args = new Bundle();
         args.putString("pkCompany", pkCompany);
         fragment.setArguments(args);
         return fragment;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
