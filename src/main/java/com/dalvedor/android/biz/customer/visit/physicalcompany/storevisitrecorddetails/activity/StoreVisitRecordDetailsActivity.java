/*
 * Shows the details of one physical store visit record, identified by a string key that arrives as
 * an intent extra. onCreate builds the presenter, view and model, wires them together and starts
 * the presenter. It then reads the key and calls presenter.init, which issues the first load.
 * onPause and onDestroy pass the lifecycle on to the view and the presenter.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.model.StoreVisitRecordDetailsModelImpl;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.presenter.StoreVisitRecordDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.view.StoreVisitRecordDetailsViewImpl;

/**
 * 铺访记录Activity
 */
public final class StoreVisitRecordDetailsActivity extends BaseMvpActivity {

    public static final Companion Companion = new Companion();
    /**
     * createIntent writes the key under this name and onCreate reads it back, so both must keep
     * using the same constant.
     */
    private static final String EXTRA_PK_REAL_COMPANY_STORE_VISIT = "extraPkRealCompanyStoreVisit";

    /**
     * Both fields are assigned in onCreate and read in onPause and onDestroy, so they are null
     * before onCreate runs.
     */
    private StoreVisitRecordDetailsPresenterImpl presenter;
    private StoreVisitRecordDetailsViewImpl view;

    /** Companion.createIntent under the name Kotlin callers use. */
    public static Intent createIntent(Context context, String pkRealCompanyStoreVisit) {
        return Companion.createIntent(context, pkRealCompanyStoreVisit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_store_visit_record_details);
        
        // Wiring comes before init, so the presenter already holds its view, model and route node
        // when the first request goes out.
        presenter = new StoreVisitRecordDetailsPresenterImpl();
        view = new StoreVisitRecordDetailsViewImpl(this);
        presenter.setView(view);
        presenter.setModel(new StoreVisitRecordDetailsModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();

        String pkRealCompanyStoreVisit = getIntent().getStringExtra(
                EXTRA_PK_REAL_COMPANY_STORE_VISIT);
        // A missing extra becomes an empty string, so init never receives null and the request
        // still goes out.
        if (pkRealCompanyStoreVisit == null) {
            pkRealCompanyStoreVisit = "";
        }
        presenter.init(pkRealCompanyStoreVisit);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is passed to the view only; the presenter is not told.
        view.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is torn down before the presenter is destroyed.
        view.destroy();
        presenter.destroy();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The key may be null here; onCreate then substitutes an empty string when it reads the
         * extra.
         */
        public final Intent createIntent(Context context, String pkRealCompanyStoreVisit) {
            Intent intent = new Intent(context, StoreVisitRecordDetailsActivity.class);
            intent.putExtra(EXTRA_PK_REAL_COMPANY_STORE_VISIT, pkRealCompanyStoreVisit);
            return intent;
        }
    }
}
