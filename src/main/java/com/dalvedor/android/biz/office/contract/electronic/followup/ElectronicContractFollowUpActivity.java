package com.dalvedor.android.biz.office.contract.electronic.followup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.api.ContractApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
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

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\u000bH\u0016J\b\u0010\r\u001a\u00020\u000bH\u0016J\u001c\u0010\u000e\u001a\u00020\u000b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/office/contract/electronic/followup/ElectronicContractFollowUpActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "eContractRecordID", "", "layoutId", "getLayoutId", "()I", "mAdElectronicContractTrack", "Lcom/dalvedor/android/biz/office/contract/electronic/followup/ElectronicContractFollowUpAdapter;", "getElectronicContractFollowUp", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-office_release"}, xi = 48)
public final class ElectronicContractFollowUpActivity extends BizActivity {
   private static final String EXTRA_E_CONTRACT_RECORD_ID = "extraEContractRecordID";
   public static final ElectronicContractFollowUpActivity.Companion Companion = new ElectronicContractFollowUpActivity.Companion((DefaultConstructorMarker)null);
   private int eContractRecordID;
   private ElectronicContractFollowUpAdapter mAdElectronicContractTrack;

   // Accessors used by the inner classes below.
   public static final void access$loadFollowUps(ElectronicContractFollowUpActivity activity) {
      activity.loadFollowUps();
   }

   public static final ElectronicContractFollowUpAdapter access$getAdapter$p(ElectronicContractFollowUpActivity activity) {
      return activity.mAdElectronicContractTrack;
   }

   @Override
   public int getLayoutId() {
      return R.layout.biz_office_activity_electroic_contract_follow_up;
   }

   @Override
   public void initView(Bundle savedInstanceState, View view) {
      RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvContractFollowUp);
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext())));
      ElectronicContractFollowUpAdapter adapter = new ElectronicContractFollowUpAdapter();
      this.mAdElectronicContractTrack = adapter;
      ElectronicContractFollowUpAdapter checkedAdapter;
      if(adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdElectronicContractTrack");
         checkedAdapter = null;
      } else {
         checkedAdapter = adapter;
      }

      recyclerView.setAdapter((RecyclerView.Adapter)checkedAdapter);
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
   }

   @Override
   public void initEvent() {
      @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n", d2 = {"<anonymous>", "", "it", ""}, xi = 48)
      final class EmptyLayoutClickListener extends Lambda implements Function1 {
         public final void onEmptyLayoutClick(int it) {
            ElectronicContractFollowUpActivity.access$loadFollowUps(ElectronicContractFollowUpActivity.this);
         }

         @Override
         public Object invoke(Object value) {
            onEmptyLayoutClick(((Number)value).intValue());
            return Unit.INSTANCE;
         }

         EmptyLayoutClickListener() {
            super(1);
         }
      }
      ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1)(new EmptyLayoutClickListener()));
   }

   @Override
   public void initData() {
      this.eContractRecordID = this.getIntent().getIntExtra("extraEContractRecordID", 0);
      this.loadFollowUps();
   }

   private final void loadFollowUps() {
      ContractApiService.Companion.getInstance(this.getMContext()).getElectronicContractTrack(this.eContractRecordID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler() {
         @Override
         public void onSuccess(Object result) {
            this.showFollowUps((List)result);
         }

         public void showFollowUps(List<ElectronicContractFollowUp> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ElectronicContractFollowUpAdapter adapter = ElectronicContractFollowUpActivity.access$getAdapter$p(ElectronicContractFollowUpActivity.this);
            if(adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdElectronicContractTrack");
               adapter = null;
            }

            adapter.setList((Collection)data);
            adapter = ElectronicContractFollowUpActivity.access$getAdapter$p(ElectronicContractFollowUpActivity.this);
            if(adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdElectronicContractTrack");
               adapter = null;
            }

            if(adapter.getData().isEmpty()) {
               ((LoadingView)ElectronicContractFollowUpActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
            } else {
               ((LoadingView)ElectronicContractFollowUpActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            ((LoadingView)ElectronicContractFollowUpActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            ElectronicContractFollowUpActivity.this.showToast(e.getMessage());
         }
      }));
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/contract/electronic/followup/ElectronicContractFollowUpActivity$Companion;", "", "()V", "EXTRA_E_CONTRACT_RECORD_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "contractRecordID", "", "module-biz-office_release"}, xi = 48)
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public static final Intent createIntent(Context context, int contractRecordID) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intent intent = new Intent(context, ElectronicContractFollowUpActivity.class);
         intent.putExtra("extraEContractRecordID", contractRecordID);
         return intent;
      }
   }
}
