/*
 * Hosts the screen for editing a special task. onCreate joins a presenter, a view implementation
 * and a model, then forwards lifecycle events to them. Callers build the launching Intent through
 * the companion factory, which stores either creation parameters or an existing edit object under
 * separate extra keys. onCreate reads both keys, so the one not supplied arrives as null, and
 * initData receives both values. Activity results go to the view, and destruction goes to the
 * presenter.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.presenter.SpecialTaskEditPresenterImpl;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.view.SpecialTaskEditViewImpl;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEditModelImpl;

import java.io.Serializable;

/**
 * <p>
 * <b>Description: </b>专项任务编辑界面
 */
public final class SpecialTaskEditActivity extends BaseMvpActivity {
    /**
     * The factory writes these keys and onCreate reads them, so they must stay identical in both
     * places.
     */
    private static final String EXTRA_CREATE_PARAMS = "extraCreateParams";
    private static final String EXTRA_SPECIAL_TASK_EDIT = "extraSpecialTaskEdit";
    /**
     * The constructor is private, so callers build launch Intents through this one shared
     * instance.
     */
    public static final IntentFactory companion = new IntentFactory();

    private SpecialTaskEditPresenterImpl presenter;
    private SpecialTaskEditViewImpl view;

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public final Intent createIntent(Context context, SpecialTaskCreateParams specialTaskCreateParams) {
            Intent intent = new Intent(context, SpecialTaskEditActivity.class);
            // The cast to Serializable throws ClassCastException at runtime if the parameters
            // object does not implement Serializable.
            intent.putExtra(EXTRA_CREATE_PARAMS, (Serializable) specialTaskCreateParams);
            return intent;
        }

        /**
         * This overload opens the screen for an existing task rather than new creation parameters,
         * using its own key.
         */
        public final Intent createIntent(Context context, SpecialTaskEdit specialTaskEdit) {
            Intent intent = new Intent(context, SpecialTaskEditActivity.class);
            intent.putExtra(EXTRA_SPECIAL_TASK_EDIT, (Serializable) specialTaskEdit);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_office_activity_special_task_edit);
        // getSerializableExtra returns null when the key is absent, so one of these two locals is
        // normally null.
        SpecialTaskCreateParams specialTaskCreateParams = (SpecialTaskCreateParams) getIntent().getSerializableExtra(EXTRA_CREATE_PARAMS);
        SpecialTaskEdit specialTaskEdit = (SpecialTaskEdit) getIntent().getSerializableExtra(EXTRA_SPECIAL_TASK_EDIT);
        presenter = new SpecialTaskEditPresenterImpl();
        view = new SpecialTaskEditViewImpl(this);
        // The view, model and route node are all attached before start() and initData run.
        presenter.setView((MvpView) view);
        presenter.setModel((Releasable) new SpecialTaskEditModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
        // Both possibly-null values are passed through, and the presenter decides which mode
        // applies.
        presenter.initData(specialTaskCreateParams, specialTaskEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view is created in onCreate, so this forwarding relies on onCreate having completed
        // first.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy and lets the presenter release whatever it holds.
        presenter.destroy();
    }

    /**
     * This is intentionally empty because no cached view lookups exist here.
     */
    @Override // com.dalvedor.android.base.mvp.BaseMvpActivity
    public void _$_clearFindViewByIdCache() {
    }
}
