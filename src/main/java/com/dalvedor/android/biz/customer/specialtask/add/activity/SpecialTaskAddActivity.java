/*
 * Hosts the screen for adding a special task. It builds the presenter, view and model itself,
 * wires them together and starts the presenter with the company key from the launch Intent.
 * Activity results are forwarded to the view, and the presenter is destroyed along with the
 * activity.
 */
package com.dalvedor.android.biz.customer.specialtask.add.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskAddModelImpl;
import com.dalvedor.android.biz.customer.specialtask.add.presenter.SpecialTaskAddPresenterImpl;
import com.dalvedor.android.biz.customer.specialtask.add.view.SpecialTaskAddViewImpl;

/**
 * Adds a special task for a company (from the company's special task list).
 */
public final class SpecialTaskAddActivity extends BaseMvpActivity {
    /**
     * createIntent and onCreate both use this key; if they differ, the company key arrives as
     * null.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    /**
     * Static holder, so callers build the launch Intent as
     * SpecialTaskAddActivity.Companion.createIntent(context, pkCompany).
     */
    public static final Companion Companion = new Companion();

    private SpecialTaskAddPresenterImpl presenter;
    private SpecialTaskAddViewImpl view;

    public static final class Companion {
        private Companion() {
        }

        /**
         * pkCompany is stored as-is; a null stays null until onCreate replaces it.
         */
        public Intent createIntent(Context context, String pkCompany) {
            return new Intent(context, SpecialTaskAddActivity.class).putExtra(EXTRA_PK_COMPANY, pkCompany);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_special_task_add);
        // A missing extra yields null, which init receives as an empty string.
        String pkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        presenter = new SpecialTaskAddPresenterImpl();
        view = new SpecialTaskAddViewImpl(this);
        presenter.setView(view);
        presenter.setModel(new SpecialTaskAddModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
        // init is called only after start, once the view, the model and the route node are all in
        // place.
        presenter.init(pkCompany == null ? "" : pkCompany);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the view only after the base class has handled them.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base activity's own teardown.
        presenter.destroy();
    }
}
