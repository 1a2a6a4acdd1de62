/*
 * Hosts the visit plan edit screen. It reads the plan from the launching intent, builds the
 * presenter, view and model, wires them together and starts the presenter. Activity results go to
 * the view, and the presenter is torn down in onDestroy. createIntent stores the plan under the
 * same key that onCreate reads.
 */
package com.dalvedor.android.biz.today.visitplan.edit.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.edit.thiz.view.VisitPlanEditViewImpl
import com.dalvedor.android.biz.today.visitplan.edit.thiz.model.VisitPlanEditModelImpl
import com.dalvedor.android.biz.today.visitplan.edit.thiz.presenter.VisitPlanEditPresenterImpl
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan.VisitPlanModel

class VisitPlanEditActivity : BaseMvpActivity() {
    private lateinit var view: VisitPlanEditViewImpl
    private lateinit var presenter: VisitPlanEditPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_today_activity_visit_plan_edit)

        // The cast is to a non-null type, so starting this activity without the extra throws here.
        val visitPlanModel = intent.getSerializableExtra(EXTRA_VISIT_PLAN) as VisitPlanModel

        presenter = VisitPlanEditPresenterImpl()
        view = VisitPlanEditViewImpl(this, visitPlanModel)

        // View, model and route node are all attached before start(), so the presenter has its
        // collaborators when it begins.
        presenter.setView(view)
        presenter.setModel(VisitPlanEditModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the view, not the presenter.
        view.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its view, model and any pending work along with the activity.
        presenter.destroy()
    }

    companion object PlanEditNavigator {
        private const val EXTRA_VISIT_PLAN = "extraVisitPlan"

        fun createIntent(context: Context, visitPlan: VisitPlanModel): Intent {
            val intent = Intent(context, VisitPlanEditActivity::class.java)
            // Uses the Serializable overload of putExtra, which matches getSerializableExtra in
            // onCreate.
            intent.putExtra(EXTRA_VISIT_PLAN, visitPlan)
            return intent
        }
    }
}
