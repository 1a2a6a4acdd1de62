/*
 * Shows the requirements and bugs linked to one training task; the task id comes from an intent
 * extra and is 0 when missing. Both list fragments share one container, and the activity shows or
 * hides them instead of replacing them, so each keeps its own state. One request fetches both
 * lists, writes their counts into the tab titles and hands each list to its fragment.
 */
package com.dalvedor.android.biz.today.trainingtask.details.requirementbug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.fragment.BugAssociationFragment
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.fragment.RequirementAssociationFragment
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.model.RequirementBug
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_training_task_association.*

/**
 * 培训任务关联的需求和bug：两个页签，各一个列表；点一项打开办公的需求或bug编辑。
 */
class TrainingTaskAssociationActivity : BizActivity() {
    companion object {
        private const val EXTRA_TRAINING_TASK_ID = "extraTrainingTaskID"

        fun createIntent(context: Context, trainingTaskID: Int) = Intent(context, TrainingTaskAssociationActivity::class.java).apply {
            putExtra(EXTRA_TRAINING_TASK_ID, trainingTaskID)
        }
    }

    private val requirementFragment = RequirementAssociationFragment.Companion.newInstance()
    private val bugFragment = BugAssociationFragment.Companion.newInstance()

    override val layoutId: Int
        get() = R.layout.biz_today_activity_training_task_association

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val transaction = supportFragmentManager.beginTransaction()
        // After the activity is recreated, the fragment manager restores the old fragments into
        // the container; removing them first stops the new pair from stacking on top of them.
        supportFragmentManager.fragments.filter { it.id == R.id.mFlAssociation }.forEach { transaction.remove(it) }
        // commitNow attaches both fragments at once and leaves the bug list hidden, so the
        // requirement list shows first.
        transaction
            .add(R.id.mFlAssociation, requirementFragment)
            .add(R.id.mFlAssociation, bugFragment)
            .hide(bugFragment)
            .commitNow()
    }

    override fun initEvent() {
        mTvRequirementTab.setOnClickListener { showTab(requirementFragment, bugFragment) }
        mTvBugTab.setOnClickListener { showTab(bugFragment, requirementFragment) }
    }

    // Sets both tab states and both fragments' visibility in one step, so the highlighted tab
    // matches the list on screen.
    private fun showTab(show: Fragment, hide: Fragment) {
        mTvRequirementTab.isSelected = show === requirementFragment
        mTvBugTab.isSelected = show === bugFragment
        supportFragmentManager.beginTransaction().show(show).hide(hide).commit()
    }

    override fun initData() {
        // The requirement tab starts highlighted to match the fragment left visible in initView.
        mTvRequirementTab.isSelected = true
        // The request is disposed when the activity is destroyed, so a response that arrives after
        // that is dropped.
        TrainingTaskApiService.getInstance(mContext)
            .getRequirementBugs(intent.getIntExtra(EXTRA_TRAINING_TASK_ID, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<RequirementBug>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: RequirementBug) {
                    dismissLoading()
                    // The titles take the list sizes as format arguments, so an empty list shows a
                    // count of 0.
                    mTvRequirementTab.text = getString(R.string.biz_today_training_association_requirement, data.requirementList.size)
                    mTvBugTab.text = getString(R.string.biz_today_training_association_bug, data.bugList.size)
                    requirementFragment.setData(data.requirementList)
                    bugFragment.setData(data.bugList)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
