/*
 * Shows the details of one course training. A presenter gets its view and model, is attached to
 * the route node from initBridgeNode and is started before the training from the launching intent
 * is passed in. The companion builds that intent under a private extra key. Results from launched
 * screens go to the view, and the presenter is destroyed with the activity.
 */
package com.dalvedor.android.biz.office.university.trainingdetails.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingDetailsModelImpl
import com.dalvedor.android.biz.office.university.trainingdetails.presenter.TrainingDetailsPresenterImpl
import com.dalvedor.android.biz.office.university.trainingdetails.view.TrainingDetailsViewImpl
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining

class TrainingDetailsActivity: BaseMvpActivity() {
    private lateinit var presenter: TrainingDetailsPresenterImpl
    private lateinit var view: TrainingDetailsViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_office_activity_training_details)
        presenter = TrainingDetailsPresenterImpl()
        view = TrainingDetailsViewImpl(this)
        presenter.setView(view)
        presenter.setModel(TrainingDetailsModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
        // The launching intent must carry the course training; a missing extra fails here.
        val courseTraining = intent.getSerializableExtra(EXTRA_COURSE_TRAINING) as CourseTraining
        presenter.setCourseTraining(courseTraining)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the view, not the presenter, after the base class has handled them.
        view.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter teardown runs after the base class's onDestroy has finished.
        presenter.destroy()
    }

    companion object IntentFactory {
        private const val EXTRA_COURSE_TRAINING = "courseTraining"

        /**
         * Callers should open this screen with this intent so the training is stored under the
         * same key that onCreate reads.
         */
        fun createIntent(context: Context, courseTraining: CourseTraining): Intent {
            val intent = Intent(context, TrainingDetailsActivity::class.java)
            intent.putExtra(EXTRA_COURSE_TRAINING, courseTraining)
            return intent
        }
    }
}
