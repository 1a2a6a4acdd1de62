/*
 * Shows a task's log entries in a vertical RecyclerView list. The caller passes the entries
 * through createIntent as a serializable extra. initData reads them back, strips every "<br/>"
 * from each description in place, and hands the list to the adapter that initView attached.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.adapter.TaskLogsAdapter
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail
import java.io.Serializable

class TaskLogsActivity : BizActivity() {

    companion object {
        const val EXTRA_LOG_LIST = "extraLogList"

        /**
         * The list is cast to Serializable, so it must be a serializable implementation such as
         * ArrayList, or the cast throws.
         */
        fun createIntent(context: Context, list: List<TaskDetail.LogsModel>): Intent {
            return Intent(context, TaskLogsActivity::class.java)
                .putExtra(EXTRA_LOG_LIST, list as Serializable)
        }
    }

    private lateinit var mTaskLogsAdapter: TaskLogsAdapter

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_task_logs

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // let builds the adapter and attaches it in one expression. initData relies on this field
        // being set first.
        mTaskLogsAdapter = TaskLogsAdapter().let {
            val rv = findViewById<RecyclerView>(R.id.mRvTaskRecord)
            rv.layoutManager = LinearLayoutManager(mContext)
            rv.adapter = it
            it
        }
    }

    override fun initData() {
        // The extra must be present; a null would fail the cast.
        val list = intent.getSerializableExtra(EXTRA_LOG_LIST) as List<TaskDetail.LogsModel>
        // map is used only for its side effect: each model's description is overwritten and the
        // mapped result is dropped. Example: "a<br/>b" becomes "ab".
        list.map { model ->
            model.description = model.description.replace(
                "<br/>",
                ""
            )
        }
        mTaskLogsAdapter.setList(list)
    }

    override fun initEvent() {
    }

}
