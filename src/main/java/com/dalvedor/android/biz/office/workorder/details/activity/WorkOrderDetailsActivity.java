/*
 * Hosts the work order details screen. On create it wires a presenter, view and model together and
 * loads the order whose id came in the launch intent. Activity results go to the view, and
 * destruction goes to the presenter.
 */
package com.dalvedor.android.biz.office.workorder.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetailsModelImpl;
import com.dalvedor.android.biz.office.workorder.details.thiz.presenter.WorkOrderDetailsPresenterImpl;
import com.dalvedor.android.biz.office.workorder.details.thiz.view.WorkOrderDetailsViewImpl;

/**
 * One work order: details, media, log, follow-ups and evaluations, and what its handler does with it.
 */
public final class WorkOrderDetailsActivity extends BaseMvpActivity {
    /**
     * The key shared by createIntent and onCreate. A missing extra reads as id 0.
     */
    private static final String EXTRA_ID = "extraID";
    private WorkOrderDetailsPresenterImpl presenter;
    private WorkOrderDetailsViewImpl view;

    public static Intent createIntent(Context context, int id) {
        return new Intent(context, WorkOrderDetailsActivity.class).putExtra(EXTRA_ID, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_work_order_details);
        // The presenter gets its view, model and route node and is started before init. init comes
        // last because its load uses the model and reports to the view.
        presenter = new WorkOrderDetailsPresenterImpl();
        view = new WorkOrderDetailsViewImpl(this);
        presenter.setView(view);
        presenter.setModel(new WorkOrderDetailsModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
        presenter.init(getIntent().getIntExtra(EXTRA_ID, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        presenter.destroy();
        super.onDestroy();
    }
}
