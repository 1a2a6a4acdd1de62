/*
 * Hosts the training-task form, either to create a new task or to edit an existing one. onCreate
 * wires the presenter to a view built on this activity, a model and a route node, then starts the
 * presenter. It then picks the mode from the launching Intent: a non-empty task-details JSON extra
 * means edit, otherwise the four company and contact extras seed a new task. The two Companion
 * factories build exactly those extras. Activity results go to the view, and the presenter is
 * destroyed with the activity.
 */
package com.dalvedor.android.biz.today.trainingtask.create.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.create.model.CreateTrainingTaskModelImpl;
import com.dalvedor.android.biz.today.trainingtask.create.presenter.CreateTrainingTaskPresenterImpl;
import com.dalvedor.android.biz.today.trainingtask.create.view.CreateTrainingTaskViewImpl;

public final class CreateTrainingTaskActivity extends BaseMvpActivity {

    /**
     * Static factories live here so callers fill the same extra keys that onCreate reads back.
     */
    public static final Companion Companion = new Companion();
    private static final String EXTRA_COMPANY = "extraCompany";
    private static final String EXTRA_CONTACT = "extraContact";
    private static final String EXTRA_CELLPHONE = "extraCellphone";
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";

    /**
     * Any non-empty value under this key switches onCreate into edit mode, regardless of the other
     * extras.
     */
    private static final String EXTRA_TRAINING_TASK_DETAILS_JSON = "extraTrainingTaskDetailsJson";

    private CreateTrainingTaskPresenterImpl presenter;

    private CreateTrainingTaskViewImpl view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_create_training_task);

        presenter = new CreateTrainingTaskPresenterImpl();
        view = new CreateTrainingTaskViewImpl(this);

        //设置MVP的相关逻辑流程
        presenter.setView(view);
        presenter.setModel(new CreateTrainingTaskModelImpl());
        presenter.attachRouteNode(initBridgeNode());

        // start() runs only after the view, model and route node are all attached.
        presenter.start();

        String taskDetailsJson = getIntent().getStringExtra(EXTRA_TRAINING_TASK_DETAILS_JSON);
        // A missing extra and an empty string both end in create mode, e.g. an Intent from the
        // four-field factory carries no JSON, so null becomes "" and createTask runs.
        if (taskDetailsJson == null) {
            taskDetailsJson = "";
        }

        if (TextUtils.isEmpty(taskDetailsJson)) {
            // Each of these extras may be null if the caller left it out, and is passed on
            // unchanged.
            view.createTask(
                    getIntent().getStringExtra(EXTRA_PK_COMPANY),
                    getIntent().getStringExtra(EXTRA_COMPANY),
                    getIntent().getStringExtra(EXTRA_CONTACT),
                    getIntent().getStringExtra(EXTRA_CELLPHONE));
        } else {
            view.editTask(taskDetailsJson);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The view receives every result unchanged, after the framework has seen it.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Edit-mode factory: passing null or "" here still opens the screen in create mode, with
         * all four create fields null.
         */
        public static Intent createIntent(Context context, String trainingTaskDetailsJson) {
            Intent intent = new Intent(context, CreateTrainingTaskActivity.class);
            intent.putExtra(EXTRA_TRAINING_TASK_DETAILS_JSON, trainingTaskDetailsJson);
            return intent;
        }

        /**
         * Create-mode factory: it sets no JSON extra, so onCreate always takes the createTask
         * branch.
         */
        public static Intent createIntent(Context context, String pkCompany, String company, String contact, String cellphone) {
            Intent intent = new Intent(context, CreateTrainingTaskActivity.class);
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
            intent.putExtra(EXTRA_COMPANY, company);
            intent.putExtra(EXTRA_CONTACT, contact);
            intent.putExtra(EXTRA_CELLPHONE, cellphone);
            return intent;
        }
    }
}
