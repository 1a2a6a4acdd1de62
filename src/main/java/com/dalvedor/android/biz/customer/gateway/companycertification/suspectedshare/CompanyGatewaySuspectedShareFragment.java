package com.dalvedor.android.biz.customer.gateway.companycertification.suspectedshare;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   k = 1,
   mv = {1, 5, 1},
   d1 = {"\u0000F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \u001b2\u00020\u0001:\u0001\u001bB\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\u0010\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\u000fH\u0002J\u0010\u0010\u0010\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\u0012H\u0002J\b\u0010\u0013\u001a\u00020\fH\u0016J\b\u0010\u0014\u001a\u00020\fH\u0016J\u001c\u0010\u0015\u001a\u00020\f2\b\u0010\u0016\u001a\u0004\u0018\u00010\u00172\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0016J\b\u0010\u001a\u001a\u00020\fH\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004¢\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.¢\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\u001c"},
   d2 = {"Lcom/dalvedor/android/biz/customer/gateway/companycertification/suspectedshare/CompanyGatewaySuspectedShareFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdCompanyGatewaySuspectedShare", "Lcom/dalvedor/android/biz/customer/gateway/companycertification/suspectedshare/CompanyGatewaySuspectedShareAdapter;", "pkCompany", "", "getCompanyGatewaySuspectedShareData", "", "handleCompanyGatewaySuspectedShareData", "data", "Lcom/dalvedor/android/biz/customer/gateway/companycertification/suspectedshare/CompanyGatewaySuspectedShare;", "handleFailureData", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "refresh", "Companion", "module-biz-customer_release"},
   xi = 48
)
public final class CompanyGatewaySuspectedShareFragment extends BizFragment {
   private static final String EXTRA_PK_COMPANY = "extraPkCompany";
   public static final CompanyGatewaySuspectedShareFragment.Companion Companion = new CompanyGatewaySuspectedShareFragment.Companion((DefaultConstructorMarker)null);
   private String pkCompany = "";
   private CompanyGatewaySuspectedShareAdapter mAdCompanyGatewaySuspectedShare;

   @Override
   public int getLayoutId() {
      return R.layout.biz_customer_fragment_company_gateway_suspected_share;
   }

   @Override
   public void initView(Bundle savedInstanceState, View view) {
      this.setSupportLazyLoad();
      View rootView = this.getView();
      RecyclerView recyclerView = (RecyclerView)(rootView == null ? null : rootView.findViewById(R.id.mRvGatewaySuspectedShare));
      RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext()));
      recyclerView.setLayoutManager(layoutManager);
      this.mAdCompanyGatewaySuspectedShare = new CompanyGatewaySuspectedShareAdapter();
      CompanyGatewaySuspectedShareAdapter currentAdapter = this.mAdCompanyGatewaySuspectedShare;
      CompanyGatewaySuspectedShareAdapter adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdCompanyGatewaySuspectedShare");
         adapter = null;
      } else {
         adapter = currentAdapter;
      }

      recyclerView.setAdapter(adapter);
   }

   @Override
   public void initEvent() {
      View rootView = this.getView();
      DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout));
      swipeRefreshLayout.setOnRefreshListener(() -> this.refresh());
      rootView = this.getView();
      // Tapping the empty layout reloads the data
      ((LoadingView)(rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener((Function1<Integer, Unit>) it -> {
         this.refresh();
         return Unit.INSTANCE;
      });
   }

   @Override
   public void initData() {
      if (this.getArguments() != null) {
         Bundle arguments = this.getArguments();
         Intrinsics.checkNotNull(arguments);
         String argument = arguments.getString("extraPkCompany");
         String value;
         if (argument == null) {
            value = "";
         } else {
            value = argument;
         }

         this.pkCompany = value;
      }

      View rootView = this.getView();
      DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout));
      swipeRefreshLayout.post(() -> this.refresh());
   }

   private final void refresh() {
      View rootView = this.getView();
      ((LoadingView)(rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).hide();
      rootView = this.getView();
      ((DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(true);
      this.getCompanyGatewaySuspectedShareData();
   }

   private final void getCompanyGatewaySuspectedShareData() {
      GatewayApiService.Companion.getInstance(this.getMContext()).getCompanyGatewaySuspectedContractData(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<CompanyGatewaySuspectedShare>() {
         @Override
         public void onSuccess(CompanyGatewaySuspectedShare data) {
            Intrinsics.checkNotNullParameter(data, "data");
            CompanyGatewaySuspectedShareFragment.this.handleCompanyGatewaySuspectedShareData(data);
         }

         @Override
         public void onFailure(RespException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            CompanyGatewaySuspectedShareFragment.this.handleFailureData(e);
         }
      });
   }

   private final void handleCompanyGatewaySuspectedShareData(CompanyGatewaySuspectedShare data) {
      View rootView = this.getView();
      if ((((DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing())) {
         rootView = this.getView();
         ((DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
      }

      CompanyGatewaySuspectedShareAdapter adapter = this.mAdCompanyGatewaySuspectedShare;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdCompanyGatewaySuspectedShare");
         adapter = null;
      }

      adapter.setList((Collection)data.getGateWayCertificationApplyData());
      adapter = this.mAdCompanyGatewaySuspectedShare;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdCompanyGatewaySuspectedShare");
         adapter = null;
      }

      if (!adapter.getData().isEmpty()) {
         rootView = this.getView();
         ((LoadingView)(rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).hide();
      } else {
         rootView = this.getView();
         ((LoadingView)(rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
      }
   }

   private final void handleFailureData(RespException e) {
      View rootView = this.getView();
      if ((((DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing())) {
         rootView = this.getView();
         ((DalvedorSwipeRefreshLayout)(rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
      }

      CompanyGatewaySuspectedShareAdapter adapter = this.mAdCompanyGatewaySuspectedShare;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdCompanyGatewaySuspectedShare");
         adapter = null;
      }

      if (adapter.getData().isEmpty()) {
         rootView = this.getView();
         ((LoadingView)(rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
      }

      this.showToast(e.getMessage());
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   @Metadata(
      k = 1,
      mv = {1, 5, 1},
      d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000¨\u0006\b"},
      d2 = {"Lcom/dalvedor/android/biz/customer/gateway/companycertification/suspectedshare/CompanyGatewaySuspectedShareFragment$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "newInstance", "Lcom/dalvedor/android/biz/customer/gateway/companycertification/suspectedshare/CompanyGatewaySuspectedShareFragment;", "pkCompany", "module-biz-customer_release"},
      xi = 48
   )
   public static final class Companion {
      private Companion() {
      }

      public final CompanyGatewaySuspectedShareFragment newInstance(String pkCompany) {
         Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
         CompanyGatewaySuspectedShareFragment fragment = new CompanyGatewaySuspectedShareFragment();
         Bundle bundle = new Bundle();
         bundle.putString("extraPkCompany", pkCompany);
         fragment.setArguments(bundle);
         return fragment;
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
