/*
 * Hosts the training company record screen by wiring a presenter, view and model together in
 * onCreate and then starting the presenter. The activity keeps the presenter and view in fields so
 * that later lifecycle callbacks can reach them. Pause and destroy are forwarded from the activity
 * to the view, and destroy is also forwarded to the presenter.
 */
package com.dalvedor.android.biz.mine.recording.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.recording.model.TrainingCompanyRecordModelImpl;
import com.dalvedor.android.biz.mine.recording.presenter.TrainingCompanyRecordPresenterImpl;
import com.dalvedor.android.biz.mine.recording.view.TrainingCompanyRecordViewImpl;

public final class TrainingCompanyRecordActivity extends BaseMvpActivity {
    private TrainingCompanyRecordPresenterImpl mPresenter;
    private TrainingCompanyRecordViewImpl mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the view object is built, so the view is created after the
        // content view exists.
        this.setContentView(R.layout.biz_mine_activity_training_company_record);
        this.mPresenter = new TrainingCompanyRecordPresenterImpl();
        this.mView = new TrainingCompanyRecordViewImpl((Activity)this);
        this.mPresenter.setView((MvpView)this.mView);
        this.mPresenter.setModel((Releasable)(new TrainingCompanyRecordModelImpl()));
        // start is called only after the view, model and route node have all been attached to the
        // presenter.
        this.mPresenter.attachRouteNode(this.initBridgeNode());
        this.mPresenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is torn down before the presenter, and both calls follow the activity's own
        // onDestroy.
        this.mView.onDestroy();
        this.mPresenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
