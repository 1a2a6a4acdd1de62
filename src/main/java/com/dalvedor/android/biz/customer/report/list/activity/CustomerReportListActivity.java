/*
 * Builds the customer report list screen by wiring a presenter to a view, a model and a route
 * node, then starting it. The presenter is the only state the activity holds, and it is torn down
 * again when the activity is destroyed.
 */
package com.dalvedor.android.biz.customer.report.list.activity;

import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReportListModelImpl;
import com.dalvedor.android.biz.customer.report.list.presenter.CustomerReportListPresenterImpl;
import com.dalvedor.android.biz.customer.report.list.view.CustomerReportListViewImpl;

public final class CustomerReportListActivity extends BaseMvpActivity {

    private CustomerReportListPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_customer_activity_customer_report_list);
        this.mPresenter = new CustomerReportListPresenterImpl();
        CustomerReportListPresenterImpl customerReportListPresenterImpl = this.mPresenter;
        // The view is given this activity, and the view, the model and the route node are all
        // attached to the presenter before start() is called.
        customerReportListPresenterImpl.setView((MvpView) new CustomerReportListViewImpl(this));
        customerReportListPresenterImpl = this.mPresenter;
        customerReportListPresenterImpl.setModel((Releasable) new CustomerReportListModelImpl());
        customerReportListPresenterImpl = this.mPresenter;
        customerReportListPresenterImpl.attachRouteNode(initBridgeNode());
        customerReportListPresenterImpl = this.mPresenter;
        customerReportListPresenterImpl.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomerReportListPresenterImpl customerReportListPresenterImpl = this.mPresenter;
        // mPresenter is assigned in onCreate, so destroy() reaches the same presenter that was
        // created and started there.
        customerReportListPresenterImpl.destroy();
    }
}
