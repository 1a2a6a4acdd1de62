/*
 * Shows one store's details: it reads the store key from the launching intent, fetches the detail
 * record on an IO thread, and on the main thread sets the title and hands the record to the
 * embedded fragment. A loading view covers the screen until a result arrives, and on failure it
 * shows an error state whose empty-layout click reruns the same load. The activity is registered
 * on the event bus in initView and unregistered in onDestroy, and it reloads whenever a
 * StoreUpdatedEvent arrives.
 */
package com.dalvedor.android.biz.customer.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.event.StoreUpdatedEvent;
import com.dalvedor.android.biz.customer.map.v1.model.CompanyStoreDetailInfo;
import com.dalvedor.android.biz.customer.store.data.StoreDetailsRepository;
import com.dalvedor.android.biz.customer.store.fragment.StoreDetailsFragment;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreDetailsActivity extends BizActivity {

  private static final String EXTRA_PK_COMPANY_STORE = "pkCompanyStore";

  /**
   * Builds the only intent shape this activity reads: the store key goes under
   * EXTRA_PK_COMPANY_STORE and initData reads it back.
   */
  public static Intent newIntent(Context context, String pkCompanyStore) {
    Intent intent = new Intent(context, StoreDetailsActivity.class);
    intent.putExtra(EXTRA_PK_COMPANY_STORE, pkCompanyStore);
    return intent;
  }

  private TitleBar titleBar;
  private LoadingView loadingView;
  private String storePk;
  private StoreDetailsFragment storeDetailsFragment;

  @Override
  public int getLayoutId() {
    return R.layout.biz_customer_activity_store_details;
  }

  @Override
  public void initView(Bundle savedInstanceState, View view) {
    titleBar = findViewById(R.id.title_bar);
    loadingView = findViewById(R.id.loading_view);

    // Covers the content until the first load resolves: success calls hide(), failure switches to
    // showType(LoadingView.ERROR).
    loadingView.showType(LoadingView.LOADING);

    storeDetailsFragment = (StoreDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_store_details);
    // Paired with the unregister in onDestroy, so the subscriber below only receives events while
    // the activity exists.
    EventBusUtils.register(this);
  }

  @Override
  public void initEvent() {
    loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
  }

  /**
   * The Integer from the listener is ignored, and Unit is returned to fit the Kotlin function
   * type; a tap here simply retries loadDetail.
   */
  private Unit onEmptyClick(Integer integer) {
    loadDetail();
    return Unit.INSTANCE;
  }

  @Override
  public void initData() {
    // loadDetail reads this field, so it must be set before the first load; a missing extra leaves
    // it null.
    storePk = getIntent().getStringExtra(EXTRA_PK_COMPANY_STORE);

    loadDetail();
  }

  private void loadDetail() {
    // The fetch runs on the IO scheduler and results come back on the main thread;
    // bindUntilEvent(DESTROY) drops late results, so the callbacks never touch views after the
    // activity is destroyed.
    StoreDetailsRepository.getInstance(mContext).getStoreDetail(storePk, UserCache.getUserID(mContext))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new RespHandler<CompanyStoreDetailInfo>() {
          @Override
          public void onSuccess(CompanyStoreDetailInfo bean) {
            bindDetail(bean);

            loadingView.hide();
          }

          @Override
          public void onFailure(ApiException exception) {
            loadingView.showType(LoadingView.ERROR);

            showToast(exception.getMessage());
          }
        });
  }

  private void bindDetail(CompanyStoreDetailInfo bean) {
    // Joins company and store name with no separator, e.g. "Acme" and "Central" give
    // "AcmeCentral".
    String title = String.format("%s%s",
        bean.RealCompanyStoreModel.getRealCompanyName(),
        bean.RealCompanyStoreModel.getStoreName());

    titleBar.setTitleText(title);

    storeDetailsFragment.bindStoreDetails(bean);
  }

  /**
   * Delivered on the main thread; every update event triggers a full refetch rather than a local
   * patch.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(StoreUpdatedEvent event) {
    loadDetail();
  }

  @Override
  protected void onDestroy() {
    EventBusUtils.unregister(this);
    super.onDestroy();
  }
}
