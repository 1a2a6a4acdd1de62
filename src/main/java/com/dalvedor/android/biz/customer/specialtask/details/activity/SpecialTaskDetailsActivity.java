/*
 * Hosts the special task details screen. onCreate wires a presenter, view and model together and
 * starts loading the task whose id came in the intent. Results from other screens are forwarded to
 * the view, and the presenter is destroyed with the activity.
 */
package com.dalvedor.android.biz.customer.specialtask.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.details.model.SpecialTaskDetailsModelImpl;
import com.dalvedor.android.biz.customer.specialtask.details.presenter.SpecialTaskDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.specialtask.details.view.SpecialTaskDetailsViewImpl;

/**
 * A special task of a company, opened from the company's special task list: viewed and edited,
 * with its express shipment.
 */
public final class SpecialTaskDetailsActivity extends BaseMvpActivity {
    /**
     * The key is private, so Companion.createIntent is the only shown way to put the id in.
     */
    private static final String EXTRA_SPECIAL_TASK_ID = "extraSpecialTaskID";
    /**
     * Lets callers write SpecialTaskDetailsActivity.Companion.createIntent, as the list screen
     * does.
     */
    public static final Companion Companion = new Companion();

    private SpecialTaskDetailsPresenterImpl presenter;
    private SpecialTaskDetailsViewImpl view;

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(Context context, int specialTaskID) {
            return new Intent(context, SpecialTaskDetailsActivity.class).putExtra(EXTRA_SPECIAL_TASK_ID, specialTaskID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_special_task_details);
        presenter = new SpecialTaskDetailsPresenterImpl();
        // The view is built after setContentView, since its constructor looks up views in the
        // layout.
        view = new SpecialTaskDetailsViewImpl(this);
        presenter.setView(view);
        presenter.setModel(new SpecialTaskDetailsModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
        // init runs last, once the view, model and route node are set; an intent without the id
        // yields 0.
        presenter.init(getIntent().getIntExtra(EXTRA_SPECIAL_TASK_ID, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
