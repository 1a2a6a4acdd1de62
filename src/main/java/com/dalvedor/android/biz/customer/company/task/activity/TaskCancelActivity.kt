/*
 * Collects a cancel reason for one task and sends it to the task service when the title bar's menu
 * button is tapped. On success it shows a toast, posts an UpdateTaskEvent so screens listening for
 * it can reload, and closes. On failure it shows the error message and stays open, so the user can
 * retry.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService
import com.dalvedor.android.biz.event.UpdateTaskEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 取消任务：填写取消原因后提交，任务页刷新
 */
class TaskCancelActivity : BizActivity() {

    companion object {
        private const val EXTRA_TASK_ID = "extraTaskID"

        fun createIntent(context: Context, taskID: String): Intent =
            Intent(context, TaskCancelActivity::class.java).putExtra(EXTRA_TASK_ID, taskID)
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_task_cancel

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {}

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // Surrounding whitespace is trimmed, so a reason made only of spaces counts as empty
            // and is refused.
            val reason = findViewById<EditText>(R.id.mEtCancelReason).text.toString().trim()
            if (reason.isEmpty()) {
                showToast("请输入取消原因")
                return@setOnMenuClickListener
            }
            // A missing task ID extra is sent as an empty string rather than null.
            val params = mapOf<String, Any>("taskID" to (intent.getStringExtra(EXTRA_TASK_ID) ?: ""), "cancelReason" to reason)
            TaskApiService.getInstance(mContext).cancelTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onSuccess(data: Any) {
                        showToast("取消任务成功")
                        // The event is posted before finish, so subscribers get it while this
                        // screen closes.
                        EventBusUtils.post(UpdateTaskEvent())
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                    }
                })
        }
    }

    override fun initData() {}
}
