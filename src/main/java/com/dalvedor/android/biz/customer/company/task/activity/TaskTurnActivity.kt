/*
 * Hands a task over to another executor. initData reads the task ID from the launching intent.
 * Tapping the executor field opens a contact selector, and its result stores the chosen user ID in
 * params and shows that user's name. The menu sends params with the task ID to the server, but
 * only when a name is shown. On success it posts UpdateTaskEvent and closes, and on failure it
 * shows the error and stays open.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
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
 * @function 任务转办界面
 */
class TaskTurnActivity : BizActivity() {

    companion object {
        private const val EXTRA_TASK_ID = "extraTaskID"
        /**
         * onActivityResult accepts only results carrying this code.
         */
        const val REQUEST_CODE_SELECT_EXECUTOR = 17
        fun createIntent(context: Context, taskID: String): Intent {
            return Intent(context, TaskTurnActivity::class.java).apply {
                putExtra(EXTRA_TASK_ID, taskID)
            }
        }
    }

    private var taskID = ""
    /**
     * Built up across calls: planExecutor is set when a contact is chosen, and taskID is added at
     * submit time. Choosing again overwrites the previous executor.
     */
    private val params = linkedMapOf<String, Any>()

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_task_turn

    override fun initView(savedInstanceState: Bundle?, view: View?) {}

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // The check uses the displayed name, not params. Text that is only whitespace counts
            // as empty, and then nothing is sent.
            val tvExecutor = findViewById<AppCompatTextView>(R.id.mTvExecutor).text.toString()
            if (TextUtils.isEmpty(tvExecutor.trim())) {
                return@setOnMenuClickListener
            }
            turnTaskPlanExecutor()
        }
        findViewById<AppCompatTextView>(R.id.mTvExecutor).setOnClickListener {
            ContactSelectorLauncher.from(this)
                .filterCompany("选择执行人")
                .launch(REQUEST_CODE_SELECT_EXECUTOR)
        }
    }

    override fun initData() {
        // A missing extra leaves taskID empty, and that empty value is what gets sent at submit
        // time.
        taskID = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
    }

    private fun setExecutorData(dalvedorUserID: Int, userName: String) {
        params["planExecutor"] = dalvedorUserID
        findViewById<AppCompatTextView>(R.id.mTvExecutor).text = userName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled selections and other request codes are ignored, so any earlier executor stays
        // in place.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_SELECT_EXECUTOR) {
            val contact = ContactSelectorLauncher.getResultContact(data)
            val dalvedorUserID = contact.dalvedorUserID
            val dalvedorUserName = contact.dalvedorUserName
            setExecutorData(dalvedorUserID.toInt(), dalvedorUserName)
        }
    }

    private fun turnTaskPlanExecutor() {
        // Added just before sending, so params holds both keys for the request.
        params["taskID"] = taskID
        TaskApiService.getInstance(mContext).turnTaskPlanExecutor(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    // Screens that listen for UpdateTaskEvent can refresh their task data before
                    // this screen closes.
                    EventBusUtils.post(UpdateTaskEvent())
                    finish()
                }

                // The screen stays open with params unchanged, so the user can submit again.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
