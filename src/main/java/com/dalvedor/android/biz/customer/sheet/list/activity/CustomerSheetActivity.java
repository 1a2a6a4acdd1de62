/*
 * Hosts the customer-sheet list screen. Static helpers build the launch Intent, which carries the
 * caller's origin code and an optional company key. onCreate reads both back and builds the view
 * with them. It then gives the presenter its view, model and route node, and starts it. Activity
 * results go to the view, and the presenter is destroyed along with the activity.
 */
package com.dalvedor.android.biz.customer.sheet.list.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.sheet.list.contract.CustomerSheetPresenterImpl;
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheetModelImpl;
import com.dalvedor.android.biz.customer.sheet.list.view.CustomerSheetViewImpl;

/**
 * 客户列表主页面
 */
public final class CustomerSheetActivity extends BaseMvpActivity {

  private static final String EXTRA_REQUEST_FROM = "extraFrom";
  private static final String EXTRA_PK_COMPANY = "extraPkCompany";

  /**
   * Origin codes are stored under EXTRA_REQUEST_FROM: 0x11 is 17, so FROM_COMPANY_DETAILS is 18.
   */
  public static final int FROM_CUSTOMER_SHEET_LIST = 0x11;
  public static final int FROM_COMPANY_DETAILS = FROM_CUSTOMER_SHEET_LIST + 1;

  public static final Companion Companion = new Companion();

  /** Kotlin callers write CustomerSheetActivity.newIntent(context, from). */
  public static Intent newIntent(final Context context, final int from) {
    return Companion.newIntent(context, from);
  }

  private CustomerSheetPresenterImpl mPresenter;

  private CustomerSheetViewImpl mView;

  public static final class Companion {
    private Companion() {
    }

    public final Intent newIntent(final Context context, final int from) {
      // Launches without a company key, but stores an empty string so the extra is still present.
      return createIntent(context, from, "");
    }

    public final Intent createIntent(final Context context, final int from, String pkCompany) {
      Intent intent = new Intent(context, CustomerSheetActivity.class);
      intent.putExtra(EXTRA_REQUEST_FROM, from);
      intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
      return intent;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.biz_customer_activity_customer_sheet);
    this.mPresenter = new CustomerSheetPresenterImpl();
    // Missing extras fall back to defaults: no origin code gives FROM_CUSTOMER_SHEET_LIST (17),
    // and a null company key becomes an empty string, so the view never receives null.
    String pkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
    this.mView = new CustomerSheetViewImpl(this,
        getIntent().getIntExtra(EXTRA_REQUEST_FROM, FROM_CUSTOMER_SHEET_LIST),
        pkCompany == null ? "" : pkCompany);
    // The presenter gets its view, model and route node before start is called.
    this.mPresenter.setView((MvpView) this.mView);
    this.mPresenter.setModel((Releasable) new CustomerSheetModelImpl());
    this.mPresenter.attachRouteNode(initBridgeNode());
    this.mPresenter.start();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed to the view after the base class has handled them.
    this.mView.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter is destroyed after the base activity's own onDestroy runs.
    this.mPresenter.destroy();
  }
}
