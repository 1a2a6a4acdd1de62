/*
 * Collects a training score and an optional supervisor suggestion for one training task and
 * submits them as an evaluation. The task ID arrives as an int extra that createIntent writes and
 * initData reads into a field. The save button runs the validation, which submits only when the
 * trimmed score is non-empty. The request runs on the IO scheduler, its result is handled on the
 * main thread, and the subscription is bound to the activity's DESTROY event. On success it posts
 * a TrainingTaskRefreshEvent and closes the screen; on failure it shows the error message and
 * stays open.
 */
package com.dalvedor.android.biz.today.trainingtask.details.evaluate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService
import com.dalvedor.android.biz.today.trainingtask.event.TrainingTaskRefreshEvent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_training_supervisor_evaluate.*

class SupervisorEvaluateActivity : BizActivity() {
    companion object {
        /**
         * createIntent and initData must use this same key, otherwise the ID reads back as the
         * default 0.
         */
        private const val EXTRA_TRAINING_TASK_ID = "extraTrainingTaskID"

        fun createIntent(context: Context, trainingTaskID: Int) = Intent(context, SupervisorEvaluateActivity::class.java).apply {
            putExtra(EXTRA_TRAINING_TASK_ID, trainingTaskID)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_training_supervisor_evaluate

    private var trainingTaskId: Int = 0

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        //保存
        mBtnSave.setOnClickListener { checkInfo() }
    }

    override fun initData() {
        // With no extra the ID is 0, and that value is sent as TrainingTaskID unchanged; nothing
        // here rejects it.
        trainingTaskId = intent.getIntExtra(EXTRA_TRAINING_TASK_ID, 0)
    }

    /**
     * 校验信息
     */
    private fun checkInfo() {
        // Trimming first means input of only spaces counts as empty and is blocked below.
        val trainingScore = mEtTrainingScore.text.toString().trim()
        // The suggestion is optional, so an empty string is still sent as ChargeDescription.
        val supervisorSuggestion = mEtSupervisorSuggestion.text.toString().trim()

        if (TextUtils.isEmpty(trainingScore)) {
            showToast("请输入培训得分")
        } else {
            taskEvaluate(trainingScore, supervisorSuggestion)
        }
    }

    /**
     * 主管评价
     * @param trainingScore 培训得分（必填）
     * @param supervisorSuggestion 主管建议（选填）
     */
    private fun taskEvaluate(trainingScore: String, supervisorSuggestion: String) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["TrainingTaskID"] = trainingTaskId
        // The score is sent as the raw trimmed text and is not parsed here, so its format is not
        // checked on this side.
        params["Grade"] = trainingScore
        params["ChargeDescription"] = supervisorSuggestion
        params["LoginUser"] = UserCache.getUserID(mContext)
        TrainingTaskApiService.getInstance(mContext).taskEvaluate(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("评价成功")
                    // The refresh event is posted before finish so that other screens reload the
                    // task after the evaluation.
                    EventBusUtils.post(TrainingTaskRefreshEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    // Loading is dismissed on both success and failure, so the indicator never
                    // stays up after a reply.
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
