/*
 * Collects the details of a new task on one screen and submits them. Intent extras from
 * createIntent seed the shared addTask object in initData. Option dialogs, the calendar screen and
 * the tag screen then write their choices into addTask and taskTags. The title-bar menu checks the
 * required inputs in a fixed order, copies the remaining fields and calls submitAddTask. That
 * method sends the request off the main thread, posts UpdateTaskEvent and closes the screen on
 * success.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions
import com.dalvedor.android.biz.customer.company.task.adapter.TaskTagAdapter
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService
import com.dalvedor.android.biz.customer.company.task.model.AddTask
import com.dalvedor.android.biz.customer.company.task.model.TaskTag
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher
import com.dalvedor.android.router.Launcher
import com.dalvedor.android.biz.event.UpdateTaskEvent
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.biz_customer_activity_task_add.*

class TaskAddActivity : BizActivity() {

    // Handed to the calendar screen each time it opens; this activity never changes it, so the
    // picker always gets the same instance.
    private val calendar = Calendar.getInstance()
    // One request object for the screen's whole life: every picker and the menu handler mutate it
    // and it is sent as is, so earlier choices persist across repeated submit attempts.
    private val addTask = AddTask()

    // Holds the last list returned by the tag screen and stays empty until then; it is both sent
    // back to that screen and turned into tag ids on submit.
    private var taskTags: List<TaskTag> = ArrayList()
    private lateinit var taskTagAdapter: TaskTagAdapter

    companion object {
        /**
         * The contact name and cellphone may be passed as null, and initData turns a null extra
         * into an empty string before showing it.
         */
        fun createIntent(
            context: Context,
            pkCompany: String,
            company: String,
            clueID: Int,
            contactName: String? = "",
            contactCellphone: String? = ""
        ): Intent {
            val intent = Intent(context, TaskAddActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_COMPANY, company)
            intent.putExtra(EXTRA_CLUE_ID, clueID)
            intent.putExtra(EXTRA_CONTACT_NAME, contactName)
            intent.putExtra(EXTRA_CONTACT_CELLPHONE, contactCellphone)
            return intent
        }

        private const val EXTRA_PK_COMPANY = "extraPKCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_CLUE_ID = "extraClueID"
        private const val EXTRA_CONTACT_NAME = "extraContactName"
        private const val EXTRA_CONTACT_CELLPHONE = "extraContactCellphone"

        /**
         * These two codes are the only way onActivityResult tells a calendar result from a tag
         * result, so they must stay distinct.
         */
        private const val REQUEST_CODE_CALENDAR = 0x10
        private const val REQUEST_CODE_TAG = 0x11
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_task_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        mTitleBar.setTitleText(intent.getStringExtra(EXTRA_COMPANY) ?: "")

        // A row-direction flexbox with FLEX_START wraps the selected tags onto new lines, left
        // aligned.
        val layoutManager = FlexboxLayoutManager(mContext)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        mRvTag.layoutManager = layoutManager
        taskTagAdapter = TaskTagAdapter()
        mRvTag.adapter = taskTagAdapter
    }

    @SuppressLint("CheckResult")
    override fun initEvent() {

        // 标题
        mTitleBar.setOnMenuClickListener {

            // The checks run in the order task type, contact, cellphone, plan time. The first
            // failure shows a toast and returns without submitting. Task type and plan time are
            // checked through their label text because only their pickers ever set it.
            if (TextUtils.isEmpty(mTvTaskType.text)) {
                showToast("请选择任务类型")
                return@setOnMenuClickListener
            }

            // 联系人
            val contactPerson = mEtContactPerson.text.toString().trim()
            if (TextUtils.isEmpty(contactPerson)) {
                showToast(resources.getString(R.string.biz_customer_text_add_task_contact_hint))
                return@setOnMenuClickListener
            }
            // Each field is stored as soon as it passes, so an attempt that later fails on the
            // cellphone still leaves the new contact in addTask.
            addTask.contactPerson = contactPerson
            // 联系人手机号
            val contactNumber = mEtContactCellphone.text.toString().trim()
            if (TextUtils.isEmpty(contactNumber)) {
                showToast(resources.getString(R.string.biz_customer_text_add_task_cellphone_hint))
                return@setOnMenuClickListener
            }
            addTask.contactNumber = contactNumber

            if (TextUtils.isEmpty(mTvPlanTime.text)) {
                showToast("请输入执行时间")
                return@setOnMenuClickListener
            }

            // 选择任务标签
            if (taskTags.isNotEmpty()) {
                val tagIds = mutableListOf<Int>()
                for (tag in taskTags) {
                    tagIds.add(tag.tagID)
                }
                addTask.tags = tagIds
            } else {
                addTask.tags = mutableListOf()
            }

            // 计划内容
            val remark = mEtPlan.text.toString().trim()
            // The plan content is optional, and an empty string is sent when nothing was typed.
            addTask.remark = remark

            submitAddTask()
        }

        // 任务类型
        mTvTaskType.setOnClickListener {
            // The option whose value equals the current externalType is marked selected, so the
            // dialog opens on the existing choice. Picking an option then stores its value and
            // shows its title.
            val thisOptions = ClueFilterOptions.getExternalTypes()
            for (option in thisOptions) {
                option.isSelect = (option.values as Int) == addTask.external.externalType
            }
            val taskTypeOptionsDialog = OptionsBottomDialog(mContext)
            taskTypeOptionsDialog.setData(thisOptions) { _, index ->
                val getOptions = thisOptions[index]
                addTask.external.externalType = getOptions.values as Int
                mTvTaskType.text = getOptions.title
            }
            taskTypeOptionsDialog.show()
        }

        // 任务优先级
        mTvPriority.setOnClickListener {
            // This uses the same pattern as the task type, keyed on addTask.priority.
            val thisOptions = ClueFilterOptions.getPriorities()
            for (option in thisOptions) {
                option.isSelect = (option.values as Int) == addTask.priority
            }
            val taskPriorityOptionsDialog = OptionsBottomDialog(mContext)
            taskPriorityOptionsDialog.setData(thisOptions) { _, index ->
                val getOptions = thisOptions[index]
                addTask.priority = getOptions.values as Int
                mTvPriority.text = getOptions.title
            }
            taskPriorityOptionsDialog.show()
        }

        // 执行时间
        mTvPlanTime.setOnClickListener {
            // The chosen date comes back through onActivityResult under REQUEST_CODE_CALENDAR.
            Launcher.navigation(CustomerTaskCalendarLauncher::class.java)
                .startActivityForResult(this, 21, calendar, REQUEST_CODE_CALENDAR)
        }

        // 任务置顶
        mTvTop.setOnClickListener {
            // This uses the same pattern as the task type, keyed on addTask.isTop.
            val thisOptions = ClueFilterOptions.getTopOptions()
            for (option in thisOptions) {
                option.isSelect = (option.values as Int) == addTask.isTop
            }
            val taskPriorityOptionsDialog = OptionsBottomDialog(mContext)
            taskPriorityOptionsDialog.setData(thisOptions) { _, index ->
                val getOptions = thisOptions[index]
                addTask.isTop = getOptions.values as Int
                mTvTop.text = getOptions.title
            }
            taskPriorityOptionsDialog.show()
        }

        // 标签
        mTvTag.setOnClickListener {
            // Passing the current taskTags lets the tag screen open with the existing selection.
            startActivityForResult(
                TaskTagActivity.createIntent(mContext, taskTags),
                REQUEST_CODE_TAG
            )
        }
    }

    override fun initData() {
        // When the extras are missing, pkCompany becomes an empty string and clueID becomes -1.
        val pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        val clueID = intent.getIntExtra(EXTRA_CLUE_ID, -1)
        addTask.external.pkCompany = pkCompany
        addTask.external.clueID = clueID
        // The planned executor is always the logged-in user from UserCache.
        addTask.planExecutor = UserCache.getUserID(mContext)

        // 显示传入的联系人与手机号
        val contactName = intent.getStringExtra(EXTRA_CONTACT_NAME) ?: ""
        val contactCellphone = intent.getStringExtra(EXTRA_CONTACT_CELLPHONE) ?: ""
        mEtContactPerson.setText(contactName)
        mEtContactCellphone.setText(contactCellphone)
    }

    // The placeholder text shows only when the list is empty. Otherwise the label is cleared and
    // the adapter shows the tags.
    private fun refreshTags() {
        if (taskTags.isEmpty()) {
            mTvTag.text = "请选择标签"
        } else {
            mTvTag.text = ""
        }
        taskTagAdapter.setList(taskTags)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves the earlier date and tags untouched.
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) return

        when (requestCode) {
            REQUEST_CODE_CALENDAR -> {
                // A missing extra makes the date format from 0. The time part is fixed to 00:00,
                // and the same string goes to the model and the label, so a non-empty label means
                // a plan time is set.
                val date = DateUtils.format(data.getLongExtra("extraSelectedDate", 0), DateUtils.DATE_PATTERN)
                addTask.planExecuteTime = "$date 00:00"
                mTvPlanTime.text = "$date 00:00"
            }
            REQUEST_CODE_TAG -> {
                // The returned list replaces the old one entirely rather than being merged with
                // it.
                taskTags = data.getSerializableExtra("extraSelectedTag") as List<TaskTag>
                refreshTags()
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun submitAddTask() {
        // The request runs on the io scheduler and its callbacks run on the main thread. Binding
        // until DESTROY stops callbacks from touching a destroyed activity.
        TaskApiService.getInstance(mContext).addTask(addTask)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                // The loading indicator shown here is dismissed in both onSuccess and onFailure.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("添加任务成功")
                    // Raises UpdateTaskEvent before closing the screen.
                    EventBusUtils.post(UpdateTaskEvent())
                    finish()
                }

                // On failure the screen stays open with every entered value still in addTask, so
                // submitting again resends them.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

}
