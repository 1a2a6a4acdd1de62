/*
 * Shows the task tags fetched from the server as a wrapping grid and returns the ones the user
 * picks to the caller. The caller passes the tags that are already chosen through createIntent.
 * When the server list arrives, handleTaskTagData marks the matching tags as selected before
 * filling the adapter. Tapping a tag toggles it. Turning on the tag with ID 3 also opens
 * TaskOpportunityTagActivity. The title-bar menu sends every selected tag back under
 * EXTRA_SELECTED_TAG with RESULT_OK and closes the screen.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.adapter.TaskTagAdapter
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService
import com.dalvedor.android.biz.customer.company.task.model.TaskTag
import com.dalvedor.android.biz.widget.TitleBar
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * @function 任务标签页
 */
class TaskTagActivity : BizActivity() {

    /**
     * Created in initView. The listeners in initEvent and handleTaskTagData read it, so reading it
     * before initView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mTaskTagAdapter: TaskTagAdapter

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_task_tag

    override fun initEvent() {
        // Selected tags are collected in adapter order. If none are selected, an empty list is
        // still returned with RESULT_OK, which lets the caller clear its selection.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            val taskTags = mutableListOf<TaskTag>()
            for (data in mTaskTagAdapter.data) {
                if (data.isSelected) {
                    taskTags.add(data)
                }
            }
            val intent = Intent().apply {
                putExtra(EXTRA_SELECTED_TAG, taskTags as Serializable)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        mTaskTagAdapter.setOnItemClickListener { adapter, view, position ->
            val taskTag = mTaskTagAdapter.getItem(position)
            // Only the tapped row is flipped and redrawn. Selection state lives on the TaskTag
            // objects themselves, and the menu handler reads that state later.
            taskTag.isSelected = !taskTag.isSelected
            mTaskTagAdapter.notifyItemChanged(position)

            // The second screen opens only when the tag turns on. Deselecting tag 3 opens nothing.
            if (taskTag.isSelected && taskTag.tagID == 3) {//机会
                startActivity(TaskOpportunityTagActivity.createIntent(mContext))
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // ROW with FLEX_START lays the tags left to right and wraps them onto new lines, aligned
        // to the start edge.
        val layoutManager = FlexboxLayoutManager(mContext)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.mRvTaskTag).apply {
            this.layoutManager = layoutManager
            mTaskTagAdapter = TaskTagAdapter()
            adapter = mTaskTagAdapter
        }
    }

    override fun initData() {
        // The request runs on the io scheduler and its callbacks run on the main thread. Binding
        // to DESTROY drops the callbacks once the activity is destroyed, so no UI is touched after
        // that.
        TaskApiService.getInstance(mContext).getCommonTags(TYPE_TAG)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<TaskTag>>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: List<TaskTag>) {
                    dismissLoading()
                    handleTaskTagData(data)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }

    private fun handleTaskTagData(data: List<TaskTag>) {
        //获得从上起界面传来的数据
        val serializableExtra = intent.getSerializableExtra(EXTRA_TAGS) as List<TaskTag>

        // A server tag is marked selected if its tagID appears in the passed-in list. The break
        // stops at the first match. For example, with server IDs [1, 2, 3] and passed IDs [3, 5],
        // only tag 3 is selected, and 5 is dropped because the server did not return it.
        for (tag in data) {
            for (extraTag in serializableExtra) {
                if (tag.tagID == extraTag.tagID) {
                    tag.isSelected = true
                    break
                }
            }
        }
        // Replaces the adapter contents with the server list, now carrying the preselection flags.
        mTaskTagAdapter.setList(data)

    }

    companion object {
        private const val EXTRA_TAGS = "extraTags"

        const val EXTRA_SELECTED_TAG = "extraSelectedTag"

        private const val TYPE_TAG = "TaskTag"
        /**
         * The list of tags passed here decides which tags start out selected once the server data
         * loads.
         */
        fun createIntent(context: Context, tags: List<TaskTag>): Intent {
            return Intent(context, TaskTagActivity::class.java).apply {
                putExtra(EXTRA_TAGS, tags as Serializable)
            }
        }
    }
}
