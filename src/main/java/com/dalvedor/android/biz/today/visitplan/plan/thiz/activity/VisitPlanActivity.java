/*
 * Hosts the visit plan screen and wires its MVP parts. onCreate builds the presenter, then gives
 * it a view built on this activity, a model, and the route node, and starts it. Every later
 * lifecycle callback runs the base behaviour first and then hands over to the presenter.
 */
package com.dalvedor.android.biz.today.visitplan.plan.thiz.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.model.VisitPlanModelImpl;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.presenter.VisitPlanPresenterImpl;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.view.VisitPlanViewImpl;

/** 拜访计划 (Today grid): the day's planned customers as a list and on a map. */
public final class VisitPlanActivity extends BaseMvpActivity {
    private VisitPlanPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_visit_plan);
        presenter = new VisitPlanPresenterImpl();
        presenter.setView(new VisitPlanViewImpl(this));
        presenter.setModel(new VisitPlanModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        // start runs only after view, model and route node are all in place.
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's destroy tears down the map view before its own base destroy.
        presenter.destroy();
    }
}
