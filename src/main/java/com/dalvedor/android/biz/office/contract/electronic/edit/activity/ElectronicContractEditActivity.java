package com.dalvedor.android.biz.office.contract.electronic.edit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.electronic.edit.presenter.ElectronicContractEditPresenterImpl;
import com.dalvedor.android.biz.office.contract.electronic.edit.model.ElectronicContractEditModelImpl;
import com.dalvedor.android.biz.office.contract.electronic.edit.view.ElectronicContractEditViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/contract/electronic/edit/activity/ElectronicContractEditActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/contract/electronic/edit/presenter/ElectronicContractEditPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/contract/electronic/edit/view/ElectronicContractEditViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class ElectronicContractEditActivity extends BaseMvpActivity {
   private ElectronicContractEditPresenterImpl mPresenter;
   private ElectronicContractEditViewImpl mView;
   private static final String EXTRA_ID = "extraID";
   public static final ElectronicContractEditActivity.Companion Companion = new ElectronicContractEditActivity.Companion((DefaultConstructorMarker)null);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.biz_office_activity_electroic_contract_edit);
      int contractRecordID = this.getIntent().getIntExtra("extraID", 0);
      this.mPresenter = new ElectronicContractEditPresenterImpl();
      this.mView = new ElectronicContractEditViewImpl((Activity)this);
      ElectronicContractEditPresenterImpl presenter = this.mPresenter;
      ElectronicContractEditPresenterImpl checkedPresenter;
      if(presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         checkedPresenter = null;
      } else {
         checkedPresenter = presenter;
      }

      Object view = this.mView;
      Object checkedView;
      if(view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mView");
         checkedView = null;
      } else {
         checkedView = view;
      }

      checkedPresenter.setView((MvpView)checkedView);
      ElectronicContractEditPresenterImpl current = this.mPresenter;
      Object target = current;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         target = null;
      }

      ((ElectronicContractEditPresenterImpl)target).setModel((Releasable)(new ElectronicContractEditModelImpl()));
      current = this.mPresenter;
      target = current;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         target = null;
      }

      ((ElectronicContractEditPresenterImpl)target).attachRouteNode(this.initBridgeNode());
      current = this.mPresenter;
      target = current;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         target = null;
      }

      ((ElectronicContractEditPresenterImpl)target).start();
      current = this.mPresenter;
      target = current;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         target = null;
      }

      ((ElectronicContractEditPresenterImpl)target).setContractRecordID(contractRecordID);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      ElectronicContractEditViewImpl view = this.mView;
      Object target = view;
      if(view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mView");
         target = null;
      }

      ((ElectronicContractEditViewImpl)target).onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      ElectronicContractEditPresenterImpl presenter = this.mPresenter;
      Object target = presenter;
      if(presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         target = null;
      }

      ((ElectronicContractEditPresenterImpl)target).destroy();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/contract/electronic/edit/activity/ElectronicContractEditActivity$Companion;", "", "()V", "EXTRA_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "id", "", "module-biz-office_release"}, xi = 48)
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public static final Intent createIntent(Context context, int id) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intent intent = new Intent(context, ElectronicContractEditActivity.class);
         intent.putExtra("extraID", id);
         return intent;
      }
   }
}
