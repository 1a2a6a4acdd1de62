package com.dalvedor.android.biz.today.storevisit.software.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.storevisit.software.presenter.StoreSoftwarePresenterImpl;
import com.dalvedor.android.biz.today.storevisit.software.endtime.StoreSoftwareViewImpl;
import com.dalvedor.android.biz.today.storevisit.software.model.StoreSoftwareModelImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   xi = 48,
   d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"},
   d2 = {"Lcom/dalvedor/android/biz/today/storevisit/software/activity/StoreSoftwareActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/today/storevisit/software/presenter/StoreSoftwarePresenterImpl;", "mView", "Lcom/dalvedor/android/biz/today/storevisit/software/view/StoreSoftwareViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-today_release"}
)
public final class StoreSoftwareActivity extends BaseMvpActivity {
   public static final StoreSoftwareActivity.Companion Companion = new StoreSoftwareActivity.Companion((DefaultConstructorMarker)null);
   private static final String EXTRA_PK_REAL_COMPANY_STORE = "pkRealCompanyStore";
   private StoreSoftwarePresenterImpl mPresenter;
   private StoreSoftwareViewImpl mView;

   /** Companion.createIntent as Kotlin callers name it (StoreSoftwareActivity.createIntent). */
   public static Intent createIntent(Context context, String pkRealCompanyStore) {
      return Companion.createIntent(context, pkRealCompanyStore);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.biz_today_activity_store_software);
      this.mPresenter = new StoreSoftwarePresenterImpl();
      this.mView = new StoreSoftwareViewImpl((Activity)this);
      StoreSoftwarePresenterImpl presenter = this.mPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         presenter = null;
      }

      StoreSoftwareViewImpl view = this.mView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mView");
         view = null;
      }

      presenter.setView((MvpView)view);
      presenter = this.mPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         presenter = null;
      }

      presenter.setModel((Releasable)(new StoreSoftwareModelImpl()));
      presenter = this.mPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         presenter = null;
      }

      presenter.attachRouteNode(this.initBridgeNode());
      presenter = this.mPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         presenter = null;
      }

      presenter.start();
      String pkRealCompanyStore = this.getIntent().getStringExtra("pkRealCompanyStore");
      if (pkRealCompanyStore == null) {
         pkRealCompanyStore = "";
      }

      presenter = this.mPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         presenter = null;
      }

      presenter.init(pkRealCompanyStore);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      StoreSoftwareViewImpl view = this.mView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mView");
         view = null;
      }

      view.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      StoreSoftwarePresenterImpl presenter = this.mPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
         presenter = null;
      }

      presenter.destroy();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   @Metadata(
      mv = {1, 5, 1},
      k = 1,
      xi = 48,
      d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"},
      d2 = {"Lcom/dalvedor/android/biz/today/storevisit/software/activity/StoreSoftwareActivity$Companion;", "", "()V", "EXTRA_PK_REAL_COMPANY_STORE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkRealCompanyStore", "module-biz-today_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public final Intent createIntent(Context context, String pkRealCompanyStore) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
         Intent intent = new Intent(context, StoreSoftwareActivity.class);
         intent.putExtra("pkRealCompanyStore", pkRealCompanyStore);
         return intent;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
