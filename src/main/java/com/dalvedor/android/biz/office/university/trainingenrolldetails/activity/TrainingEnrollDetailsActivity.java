/*
 * Hosts an attendee's enrolment screen and wires a presenter, view and model together in onCreate.
 * The attendee id comes from the extra that createIntent sets. The presenter receives its view,
 * model and route node before start. Activity results go to the view, and destruction goes to the
 * presenter.
 */
package com.dalvedor.android.biz.office.university.trainingenrolldetails.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetailsModelImpl;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.presenter.TrainingEnrollDetailsPresenterImpl;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.view.TrainingEnrollDetailsViewImpl;

/** An attendee's enrolment, opened from a session's attendee list. */
public final class TrainingEnrollDetailsActivity extends BaseMvpActivity {
    private static final String EXTRA_COURSE_TRAINING_USER_ID = "courseTrainingUserID";
    private TrainingEnrollDetailsPresenterImpl mPresenter;
    private TrainingEnrollDetailsViewImpl mView;

    /**
     * The same key is read back in onCreate to build the presenter.
     */
    public static Intent createIntent(Context context, int courseTrainingUserID) {
        return new Intent(context, TrainingEnrollDetailsActivity.class).putExtra(EXTRA_COURSE_TRAINING_USER_ID, courseTrainingUserID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_training_enroll_details);
        // A missing extra gives the id 0.
        mPresenter = new TrainingEnrollDetailsPresenterImpl(getIntent().getIntExtra(EXTRA_COURSE_TRAINING_USER_ID, 0));
        mView = new TrainingEnrollDetailsViewImpl(this);
        mPresenter.setView(mView);
        mPresenter.setModel(new TrainingEnrollDetailsModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        // Called last, once the view, model and route node are all in place.
        mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        mPresenter.destroy();
        super.onDestroy();
    }
}
