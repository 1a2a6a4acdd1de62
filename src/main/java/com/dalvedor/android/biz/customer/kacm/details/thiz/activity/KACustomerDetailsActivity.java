/*
 * Hosts the KA customer details screen and wires its MVP parts together. onCreate inflates the
 * layout, then creates the presenter, view and model, connects them and calls start. After that it
 * reads the customer ID and company key from the launching intent and calls fetchData. Activity
 * results are passed straight to the view, and onDestroy releases the presenter.
 * Companion.createIntent builds the launching intent using the same extra keys that onCreate
 * reads.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetailsModelImpl;
import com.dalvedor.android.biz.customer.kacm.details.thiz.presenter.KACustomerDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.kacm.details.thiz.view.KACustomerDetailsViewImpl;

/**
 * createIntent 用于外部文件进行启动界面
 */
public final class KACustomerDetailsActivity extends BaseMvpActivity {
    private KACustomerDetailsPresenterImpl mPresenter;
    private KACustomerDetailsViewImpl mView;
    /**
     * These keys are shared by createIntent and onCreate, so renaming one side alone makes
     * onCreate fall back to its defaults.
     */
    private static final String EXTRA_CUSTOMER_ID = "extraCustomerID";
    private static final String EXTRA_PK_REAL_COMPANY = "extraPKRealCompany";
    public static final KACustomerDetailsActivity.Companion Companion = new KACustomerDetailsActivity.Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_ka_customer_details);
        mPresenter = new KACustomerDetailsPresenterImpl();
        mView = new KACustomerDetailsViewImpl(this);
        // Wire the presenter to its view, model and the activity's lifecycle
        mPresenter.setView(mView);
        mPresenter.setModel(new KACustomerDetailsModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        // If the extra is absent, the ID defaults to 0 and is still passed to fetchData.
        int customerID = getIntent().getIntExtra(EXTRA_CUSTOMER_ID, 0);
        String pkRealCompany = getIntent().getStringExtra(EXTRA_PK_REAL_COMPANY);
        // A missing or null company key is turned into an empty string, so fetchData never
        // receives null.
        if (pkRealCompany == null) {
            pkRealCompany = "";
        }
        // The fetch runs only after setView, setModel and start, so results arrive at an already
        // connected view.
        mPresenter.fetchData(customerID, pkRealCompany);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mView is assigned in onCreate, which runs before any activity result can be delivered.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public KACustomerDetailsActivity() {
        super();
    }

    public static final class Companion {

        /**
         * pkRealCompany is stored as given; a null value here is read back as an empty string in
         * onCreate.
         */
        public static Intent createIntent(Context context, int customerID, String pkRealCompany) {
            Intent intent = new Intent(context, KACustomerDetailsActivity.class);
            intent.putExtra(EXTRA_CUSTOMER_ID, customerID);
            intent.putExtra(EXTRA_PK_REAL_COMPANY, pkRealCompany);
            return intent;
        }

        private Companion() {
            super();
        }
    }
}
