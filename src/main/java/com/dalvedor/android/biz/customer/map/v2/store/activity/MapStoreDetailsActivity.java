/*
 * Shows one store's visit details on a screen of its own. The store key travels in the intent, and
 * initData asks the map API for that store's details on an IO thread. The reply comes back on the
 * main thread and goes to the details fragment registered under mFragmentStoreDetails. initView
 * and initEvent are empty, so all the work is in initData.
 */
package com.dalvedor.android.biz.customer.map.v2.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.api.MapApiService;
import com.dalvedor.android.biz.customer.map.v2.store.fragment.MapStoreDetailsFragment;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One store's details outside the map (the MapStoreDetailsLauncher route): the map's store card,
 * filled with the store's visit records.
 */
public final class MapStoreDetailsActivity extends BizActivity {
    /**
     * The one extra this screen uses: createIntent writes it and initData reads it back.
     */
    private static final String EXTRA_PK_REAL_COMPANY_STORE = "extraPkRealCompanyStore";

    /**
     * A null key may be passed here; initData turns it into an empty string before calling the
     * API.
     */
    public static Intent createIntent(Context context, String pkRealCompanyStore) {
        return new Intent(context, MapStoreDetailsActivity.class).putExtra(EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_map_store_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        // A missing extra reads as null here and is replaced by "" on the next line, so the API
        // always gets a string.
        String pkRealCompanyStore = getIntent().getStringExtra(EXTRA_PK_REAL_COMPANY_STORE);
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so a late
        // reply never reaches this activity's fragment manager.
        MapApiService.Companion.getInstance(this).getMapPointDetails(pkRealCompanyStore == null ? "" : pkRealCompanyStore)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<MapStoreVisitRecord>() {
                    // Runs on the main thread because of observeOn, so the fragment may update its
                    // views directly.
                    @Override
                    public void onSuccess(MapStoreVisitRecord data) {
                        ((MapStoreDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentStoreDetails))
                                .setStoreVisitData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A failure only shows the exception's message as a toast; the request is
                        // not retried and the fragment keeps its empty state.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
