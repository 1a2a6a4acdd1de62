/*
 * Opens one approval's details screen with an MVP trio. onCreate sets the layout and builds the
 * presenter. It hands the presenter a view on this activity, a model on this context and the route
 * node, then calls start and passes the record ID read from the intent. createIntent stores that
 * ID under the same key onCreate reads. onDestroy tears the presenter down after the activity's
 * own destroy.
 */
package com.dalvedor.android.biz.today.approve.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetailsModelImpl;
import com.dalvedor.android.biz.today.approve.details.thiz.presenter.ApproveDetailsPresenterImpl;
import com.dalvedor.android.biz.today.approve.details.thiz.presenter.IApproveDetailsPresenter;
import com.dalvedor.android.biz.today.approve.details.thiz.view.ApproveDetailsViewImpl;

/** An approval's details: wires ApproveDetailsViewImpl, its presenter and model, and loads the approval of the intent. */
public class ApproveDetailsActivity extends BaseMvpActivity {
    private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
    private IApproveDetailsPresenter presenter;

    /**
     * The ID goes in as an int extra, so getIntExtra in onCreate finds it; an intent built without
     * it gives 0.
     */
    public static Intent createIntent(Context context, int approveRecordID) {
        return new Intent(context, ApproveDetailsActivity.class).putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_approve_details);
        presenter = new ApproveDetailsPresenterImpl();
        presenter.setView(new ApproveDetailsViewImpl((Activity) this));
        presenter.setModel(new ApproveDetailsModelImpl(this));
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
        presenter.init(getIntent().getIntExtra(EXTRA_APPROVE_RECORD_ID, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
