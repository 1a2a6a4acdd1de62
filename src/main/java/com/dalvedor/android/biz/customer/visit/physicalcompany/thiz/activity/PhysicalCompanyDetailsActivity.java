/*
 * Opens a screen that shows the details of one physical company. onCreate reads the company key
 * from the launch intent, connects a presenter to a view, a model and a route node, starts it, and
 * then asks it to load that key. Companion.createIntent writes the key under the same extra name
 * that onCreate reads. The presenter lives as long as the activity and is destroyed in onDestroy.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.model.PhysicalCompanyDetailsModelImpl;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.presenter.PhysicalCompanyDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.view.PhysicalCompanyDetailsViewImpl;

public final class PhysicalCompanyDetailsActivity extends BaseMvpActivity {
    /**
     * createIntent and onCreate both use this extra name, so changing only one of them would make
     * onCreate read null.
     */
    private static final String EXTRA_PK_REAL_COMPANY = "extraPkRealCompany";

    private PhysicalCompanyDetailsPresenterImpl mPresenter;

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_physical_company_details);
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_REAL_COMPANY);
        // A missing extra becomes "", so init never receives null. With no extra, the load asks
        // for an empty key.
        String pkRealCompany = stringExtra == null ? "" : stringExtra;

        mPresenter = new PhysicalCompanyDetailsPresenterImpl();
        mPresenter.setView(new PhysicalCompanyDetailsViewImpl(this));
        mPresenter.setModel(new PhysicalCompanyDetailsModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();

        // init runs last because its fetch calls getModel(), and the model is only set a few lines
        // above.
        mPresenter.init(pkRealCompany);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter together with the activity.
        mPresenter.destroy();
    }

    public static final class Companion {
        private Companion() {
        }

        /** Builds the intent that opens the details of the given physical company. */
        public final Intent createIntent(Context context, String pkRealCompany) {
            Intent intent = new Intent(context, PhysicalCompanyDetailsActivity.class);
            intent.putExtra(EXTRA_PK_REAL_COMPANY, pkRealCompany);
            return intent;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
