/*
 * Screen for requesting a repeat training session for one training task. It starts from the task
 * id and prior requirement text in its launch intent, sets the training time to now, and lets the
 * user choose a later time and edit the text. The title-bar menu runs checkInfo, which validates
 * the text and builds the request map; trainingAgain then submits it. On success the screen posts
 * a refresh event over the event bus and closes. On failure it stays open and shows the error.
 */
package com.dalvedor.android.biz.today.trainingtask.details.traingingagain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService
import com.dalvedor.android.biz.today.trainingtask.event.TrainingTaskRefreshEvent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_training_again.*
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * 再次培训
 */
class TrainingAgainActivity : BizActivity() {
    /**
     * Set in initData from the launch intent. It is 0 when the extra is missing and is sent as
     * TrainingTaskID.
     */
    private var trainingTaskID: Int = 0
    private var dalvedorUserID: Int = 0


    override val layoutId: Int
        get() = R.layout.biz_today_activity_training_again

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            //提交
            checkInfo()
        }
        mTvTrainingTime.setOnClickListener {
            showTrainingTimeDialog()
        }
    }

    override fun initData() {
        trainingTaskID = intent.getIntExtra(
            EXTRA_TRAINING_TASK_ID, 0
        )
        val trainingRequirement = intent.getStringExtra(
            EXTRA_TRAINING_REQUIREMENT
        )
        dalvedorUserID = UserCache.getUserID(mContext)

        // Starting with the current time means a submit always carries a time, and the picker
        // always has text to parse back.
        mTvTrainingTime.text = DateUtils.getCurrentTime(DateUtils.DISPLAY_PATTERN)
        mEtTrainingRequirement.setText(trainingRequirement)
    }

    //显示培训时间弹框
    private fun showTrainingTimeDialog() {
        // The picker shows year, month, day, hour and minute, with no seconds, and its range
        // starts at the moment it is built.
        val timePickerView = TimePickerBuilder(
            mContext
        ) { date: Date?, v: View? ->

            //不能选择之前的时间
            val timeSub = date!!.time - DateUtils.getCurrentTime() / 60000 * 60000
            if (timeSub < 0) {
                showToast("不可以选择过去的时间")
                return@TimePickerBuilder
            }


            mTvTrainingTime.text = DateUtils.format(
                date,
                DateUtils.DISPLAY_PATTERN
            )
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setRangDate(Calendar.getInstance(), null)
            .setCancelColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_base_text3
                )
            )
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()

        //设置当前时间（默认当天时间）
        val calendar = Calendar.getInstance()
        val curTime = DateUtils.getCurrentTime(DateUtils.DISPLAY_PATTERN)
        // The picker opens on the time already shown, so reopening it starts from the last choice.
        // The current time is used only when the field is empty.
        calendar.time = DateUtils.parseDate(
            if (!TextUtils.isEmpty(mTvTrainingTime.text)) mTvTrainingTime.text.toString() else curTime)
        timePickerView.setDate(calendar)

        timePickerView.show()
    }

    private fun checkInfo() {
        var trainingRequirement =
            mEtTrainingRequirement.text.toString()

        trainingRequirement = trainingRequirement.trim()
        // Length is checked after trimming. For example, "  ab  " becomes "ab", which has 2
        // characters, so it is rejected and no request is sent.
        if (trainingRequirement.length < 4) {
            showToast("培训需求至少输入4个字符")
            return
        }

        val params = LinkedHashMap<String, Any>()
        params["TrainingTaskID"] = trainingTaskID
        // The time is sent as the displayed text in DISPLAY_PATTERN, not as a timestamp.
        params["TrainingTime"] = mTvTrainingTime.text.toString()
        params["TrainingContent"] = trainingRequirement
        params["DalvedorUserID"] = dalvedorUserID

        trainingAgain(params)
    }

    private fun trainingAgain(params: Map<String, Any>) {
        // The request runs on the IO scheduler and its callbacks run on the main thread. The
        // subscription ends when the activity is destroyed, so no callback reaches a destroyed
        // screen.
        TrainingTaskApiService.getInstance(mContext)
            .trainingAgain(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                // The event is raised and the screen closed only on success. A failure
                // keeps the screen open so the user can resubmit.
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交成功")

                    //发送刷新事件
                    EventBusUtils.post(TrainingTaskRefreshEvent())

                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_TRAINING_TASK_ID = "extraTrainingTaskID"
        private const val EXTRA_TRAINING_REQUIREMENT = "extraTrainingRequirement"
        /**
         * The extra keys are private, so callers pass the extras through this method. initData
         * reads back the same two keys.
         */
        fun createIntent(
            context: Context,
            trainingTaskID: Int,
            trainingRequirement: String
        ): Intent {
            val intent = Intent(context, TrainingAgainActivity::class.java)
            intent.putExtra(EXTRA_TRAINING_TASK_ID, trainingTaskID)
            intent.putExtra(EXTRA_TRAINING_REQUIREMENT, trainingRequirement)
            return intent
        }
    }
}
