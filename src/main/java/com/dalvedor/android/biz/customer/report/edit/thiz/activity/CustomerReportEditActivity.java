package com.dalvedor.android.biz.customer.report.edit.thiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportEditModelImpl;
import com.dalvedor.android.biz.customer.report.edit.thiz.presenter.CustomerReportEditPresenterImpl;
import com.dalvedor.android.biz.customer.report.edit.thiz.view.CustomerReportEditViewImpl;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@kotlin.Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/customer/report/edit/thiz/activity/CustomerReportEditActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/customer/report/edit/thiz/presenter/CustomerReportEditPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/customer/report/edit/thiz/view/CustomerReportEditViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CustomerReportEditActivity extends BaseMvpActivity {
  private static final String EXTRA_COMPANY = "extraCompany";
  private static final String EXTRA_ID = "extraID";
  private static final String EXTRA_PK_COMPANY = "extraPKCompany";
  public static final CustomerReportEditActivity.IntentFactory intentFactory = new CustomerReportEditActivity.IntentFactory((DefaultConstructorMarker) null);
  private CustomerReportEditPresenterImpl mPresenter;
  private CustomerReportEditViewImpl mView;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.biz_customer_activity_customer_report_edit);
    int id = this.getIntent().getIntExtra("extraID", 0);
    String extra = this.getIntent().getStringExtra("extraPKCompany");
    String pkCompany = extra;
    if (extra == null) {
      pkCompany = "";
    }

    String companyExtra = this.getIntent().getStringExtra("extraCompany");
    extra = companyExtra;
    if (companyExtra == null) {
      extra = "";
    }

    this.mPresenter = new CustomerReportEditPresenterImpl();
    this.mView = new CustomerReportEditViewImpl((Activity)this);
    CustomerReportEditPresenterImpl presenter = this.mPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    CustomerReportEditViewImpl view = this.mView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }

    presenter.setView((MvpView)view);
    presenter = this.mPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    presenter.setModel((Releasable)(new CustomerReportEditModelImpl()));
    presenter = this.mPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    presenter.attachRouteNode(this.initBridgeNode());
    presenter = this.mPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    presenter.start();
    presenter = this.mPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    presenter.selectCustomer(id, pkCompany, extra);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    CustomerReportEditViewImpl view = this.mView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }

    view.onActivityResult(requestCode, resultCode, data);
  }

  protected void onDestroy() {
    super.onDestroy();
    CustomerReportEditPresenterImpl presenter = this.mPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    presenter.destroy();
  }

  public void _$_clearFindViewByIdCache() {
  }

  @kotlin.Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fJ\u001e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/customer/report/edit/thiz/activity/CustomerReportEditActivity$Companion;", "", "()V", "EXTRA_COMPANY", "", "EXTRA_ID", "EXTRA_PK_COMPANY", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "id", "", "pkCompany", "company", "module-biz-customer_release"}, xi = 48)
  public static final class IntentFactory {
    private IntentFactory() {
    }

    public final Intent createIntentForCompany(Context context, String pkCompany, String company) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
      Intrinsics.checkNotNullParameter(company, "company");
      Intent intent = new Intent(context, CustomerReportEditActivity.class);
      intent.putExtra("extraPKCompany", pkCompany);
      intent.putExtra("extraCompany", company);
      return intent;
    }

    public final Intent createIntentForId(Context context, int id) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intent intent = new Intent(context, CustomerReportEditActivity.class);
      intent.putExtra("extraID", id);
      return intent;
    }

    public IntentFactory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
