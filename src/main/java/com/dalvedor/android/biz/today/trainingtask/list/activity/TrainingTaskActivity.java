/*
 * Hosts the training task list as a presenter, view and model trio: onCreate builds all three,
 * connects them through the presenter and starts it, while activity results and teardown are
 * forwarded to the view and presenter.
 */
package com.dalvedor.android.biz.today.trainingtask.list.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.list.listener.TrainingTaskPresenterImpl;
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTaskModelImpl;
import com.dalvedor.android.biz.today.trainingtask.list.view.TrainingTaskViewImpl;

/**
 * 培训任务列表（今日“培训任务”）；也接收其他应用分享来的音频和视频（ACTION_SEND）。
 */
public final class TrainingTaskActivity extends BaseMvpActivity {
    private TrainingTaskPresenterImpl presenter;
    private TrainingTaskViewImpl view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_training_task);
        presenter = new TrainingTaskPresenterImpl();
        view = new TrainingTaskViewImpl(this);
        // start() comes last, after the view, model and route node are attached.
        presenter.setView(view);
        presenter.setModel(new TrainingTaskModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the view unfiltered, so any check on request codes happens
        // there.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the base class's onDestroy.
        presenter.destroy();
    }
}
