/*
 * Drives an edit screen for one task: it wires the views' click listeners, fills the form from a
 * KATaskEdit, collects edits made in child screens and pickers, and sends the updated task to the
 * presenter. The screen shows a loading state until the presenter calls setTaskDetailsData or
 * onFailureTaskDetails. Until setTaskDetailsData has run, `taskEdit` is unset, so handlers that
 * read it must not run before then. The next execute time, the reminder time and saveTask all
 * share one Calendar, which onActivityResult sets and the reminder picker changes. Saving needs a
 * chosen next execute time, and a successful update closes the screen after posting a refresh
 * event.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity
import com.dalvedor.android.biz.customer.customertask.ka.common.Constants
import com.dalvedor.android.biz.customer.customertask.ka.edit.content.thiz.KATaskExecuteContentActivity
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.adapter.KATaskBusinessAdapter
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.presenter.IKATaskEditEventListener
import com.dalvedor.android.biz.customer.customertask.ka.list.event.UpdateKATaskEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import java.util.Calendar
import java.util.Date

class KATaskEditViewImpl(private val activity: Activity) :
    DalvedorMvpView<IKATaskEditEventListener>(activity), IKATaskEditView {

    /**
     * Options for the task-purpose dialog; each entry's `values` is cast to Int and compared with
     * `taskType`, so a non-Int value throws ClassCastException.
     */
    private val taskPurposeList = Constants.instance.taskPurposeList

    /**
     * Set only by setTaskDetailsData; click handlers, activity results and saveTask write their
     * edits into this object, which saveTask then sends.
     */
    private lateinit var taskEdit: KATaskEdit.Task

    private var businessAdapter: KATaskBusinessAdapter? = null

    /**
     * Null until a next execute time is accepted in onActivityResult; the remind switch, the
     * reminder picker and saveTask all check it first or read it.
     */
    private var selectedNextExecuteTimeCalendar: Calendar? = null

    companion object {

        /**
         * Distinct request codes route each child screen's result to its own branch in
         * onActivityResult.
         */
        private const val REQUEST_CODE_EXECUTE_CONTENT = 17
        /**
         * Used both for the note screen's result and as an argument passed into the calendar
         * screen's intent; the calendar result itself arrives under
         * REQUEST_CODE_NEXT_EXECUTE_TIME.
         */
        private const val REQUEST_CODE_NEXT_EXECUTE_CONTENT = 18
        private const val REQUEST_CODE_NEXT_EXECUTE_TIME = 19

    }

    init {

        // Loading stays visible until setTaskDetailsData hides it or onFailureTaskDetails switches
        // it to the error state.
        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        activity.findViewById<RecyclerView>(R.id.mRvBusiness).also { view ->

            view.isNestedScrollingEnabled = false

            view.layoutManager = LinearLayoutManager(activity)

            businessAdapter = KATaskBusinessAdapter()

            businessAdapter?.let {
                view.adapter = it
            }

        }

        activity.findViewById<TitleBar>(R.id.mTitleBar).also { view ->

            view.setOnMenuClickListener {
                saveTask()
            }

        }

        activity.findViewById<AppCompatTextView>(R.id.mTvTaskPurpose).also { view ->

            view.setOnClickListener {
                onTaskPurposeClick(it)
            }

        }

        activity.findViewById<AppCompatTextView>(R.id.mTvExecuteContent).also { view ->

            view.setOnClickListener {
                onExecuteContentClick(it)
            }

        }

        activity.findViewById<AppCompatTextView>(R.id.mTvNextExecuteTime).also { view ->

            view.setOnClickListener {
                onNextExecuteTimeClick(it)
            }

        }

        activity.findViewById<AppCompatTextView>(R.id.mTvRemindTime).also { view ->

            view.setOnClickListener {
                onRemindTimeClick(it)
            }

        }

        activity.findViewById<SwitchCompat>(R.id.mSwitchRemind).also { view ->

            view.setOnCheckedChangeListener { buttonView, isChecked ->

                onRemindSwitchChanged(
                    buttonView,
                    isChecked
                )

            }

        }

        activity.findViewById<AppCompatTextView>(R.id.mTvNextExecuteContent).also { view ->

            view.setOnClickListener {
                onNextExecuteContentClick(it)
            }

        }

        // Tapping the empty layout asks the presenter to load the task details again, which ends
        // in setTaskDetailsData or onFailureTaskDetails.
        activity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            presenter.getKATaskDetailsEvent()
        }

    }

    private fun onTaskPurposeClick(view: View) {
        showTaskPurposeDialog()
    }

    private fun onExecuteContentClick(view: View) {

        val customerServiceList: MutableList<Any> =
            mutableListOf()

        // True only when taskType is 1 and registerStatus is 2 or 3; the flag is passed to the
        // content screen along with the task's current content and service list.
        val isReciever = (taskEdit.taskType == 1)
                && (taskEdit.registerStatus == 2
                || taskEdit.registerStatus == 3)

        if (isReciever) {
            customerServiceList.addAll(taskEdit.customerServiceList)
        }

        activity.startActivityForResult(
            KATaskExecuteContentActivity.createIntent(
                activity,
                taskEdit.pkObject,
                taskEdit.status,
                taskEdit.content,
                taskEdit.customerServiceList,
                isReciever
            ),
            REQUEST_CODE_EXECUTE_CONTENT
        )

    }

    private fun onNextExecuteTimeClick(view: View) {

        // With no time chosen yet, the calendar screen opens on the current moment.
        val calendar = selectedNextExecuteTimeCalendar ?: Calendar.getInstance()

        activity.startActivityForResult(
            CustomerTaskCalendarActivity.createIntent(
                activity,
                REQUEST_CODE_NEXT_EXECUTE_CONTENT,
                calendar
            ), REQUEST_CODE_NEXT_EXECUTE_TIME
        )

    }

    private fun onRemindTimeClick(view: View) {
        showRemindTimeDialog()
    }

    private fun onRemindSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {

        // Turning the switch on fills the reminder text only when a next execute time exists;
        // turning it off always clears it.
        if (isChecked) {

            if (selectedNextExecuteTimeCalendar != null) {
                activity.findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
                    DateUtils.formatTime(
                        selectedNextExecuteTimeCalendar!!.timeInMillis,
                        DateUtils.DATE_TIME_FORMAT
                    )
            }

        } else {

            activity.findViewById<AppCompatTextView>(R.id.mTvRemindTime).text = ""

        }

    }

    private fun onNextExecuteContentClick(view: View) {

        // The note text is capped at 300 characters; its result returns under
        // REQUEST_CODE_NEXT_EXECUTE_CONTENT and is shown as the next-execute note, which saveTask
        // reads back from the view.
        NoteBuilder.of(activity).setTitle("下次备注")
            .setConfirmText("保存")
            .setMaxLength(300)
            .setHint("")
            .setConfirmTextColor(R.color.color_base_text4)
            .startForResult(REQUEST_CODE_NEXT_EXECUTE_CONTENT)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Cancelled screens, or ones that return no Intent, leave the form unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {

            when (requestCode) {

                REQUEST_CODE_EXECUTE_CONTENT -> {

                    // A missing content extra becomes an empty string, so both the task and the
                    // view are cleared.
                    taskEdit.content = data.getStringExtra("extraExecuteContent") ?: ""
                    taskEdit.customerServiceList =
                        SerializableUtils.cast(data.getSerializableExtra("extraCustomerServiceList"))

                    activity.findViewById<AppCompatTextView>(R.id.mTvExecuteContent).text =
                        taskEdit.content

                }

                REQUEST_CODE_NEXT_EXECUTE_CONTENT -> {

                    activity.findViewById<AppCompatTextView>(R.id.mTvNextExecuteContent).text =
                        NoteBuilder.extractResult(data)

                }

                REQUEST_CODE_NEXT_EXECUTE_TIME -> {

                    // A missing date extra yields 0 milliseconds.
                    val nextExecuteTimeMillis = data.getLongExtra("extraSelectedDate", 0)

                    if (!DateUtils.isEmpty(taskEdit.latestEndTime)) {

                        val currentTimeMillis = DateUtils.currentMillis()

                        val latestEndTimeMillis = DateUtils.parseTime(taskEdit.latestEndTime)

                        // Rejects the date only when the latest end time is still in the future
                        // and the chosen date is later. With now 1000, latest end 5000: choosing
                        // 6000 shows the toast and returns, 4000 is accepted; with latest end 900
                        // (already past) any date is accepted.
                        if (currentTimeMillis + 1 <= latestEndTimeMillis && latestEndTimeMillis < nextExecuteTimeMillis) {

                            showToast("执行时间不能超过最近一个到期（${taskEdit.latestEndTime}）业务时间。")

                            return

                        }

                    }

                    // A fresh Calendar replaces any earlier value, including an hour and minute
                    // set through the reminder picker.
                    selectedNextExecuteTimeCalendar = Calendar.getInstance()
                    selectedNextExecuteTimeCalendar!!.timeInMillis = nextExecuteTimeMillis

                    activity.findViewById<AppCompatTextView>(R.id.mTvNextExecuteTime).text =
                        DateUtils.formatTime(
                            nextExecuteTimeMillis,
                            DateUtils.DATE_FORMAT
                        )

                    // With the reminder on, the reminder text follows the new date right away.
                    if (activity.findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) {

                        activity.findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
                            DateUtils.formatTime(
                                nextExecuteTimeMillis,
                                DateUtils.DATE_TIME_FORMAT
                            )

                    }

                }

            }

        }

    }

    override fun setTaskDetailsData(data: KATaskEdit) {

        // From here on, handlers and saveTask can use taskEdit.
        taskEdit = data.taskDetail

        activity.findViewById<TitleBar>(R.id.mTitleBar).also { view ->

            view.setTitleText(taskEdit.companyName)

            // Execute time is overwritten with the current time on every load rather than kept
            // from the loaded data.
            taskEdit.executeTime = DateUtils.getCurTimeString()

            activity.findViewById<AppCompatTextView>(R.id.mTvDealTime).let {
                it.text =
                    DateUtils.formatTime(taskEdit.executeTime, DateUtils.DATE_FORMAT)
            }

        }

        // Marks each matching option as selected and shows its title; entries that do not match
        // keep their existing isSelect value.
        taskPurposeList.forEach {

            if (it.values as Int == taskEdit.taskType) {

                activity.findViewById<AppCompatTextView>(R.id.mTvTaskPurpose).text = it.title

                it.isSelect = true

            }

        }

        activity.findViewById<AppCompatTextView>(R.id.mTvExecuteContent).text = taskEdit.content

        // Status 1 hides the next-task group and removes the purpose drawables; any other status
        // adds the save menu, checks the create-task switch and shows the next-task group.
        if (taskEdit.status == 1) {

            activity.findViewById<Group>(R.id.mGroupNextTask).visibility = View.GONE

            activity.findViewById<AppCompatTextView>(R.id.mTvTaskPurpose)
                .setCompoundDrawablesRelative(null, null, null, null)

        } else {

            activity.findViewById<TitleBar>(R.id.mTitleBar).also { view ->

                view.setMenuText("保存")

                view.setMenuTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_base_text4
                    )
                )

            }

            activity.findViewById<SwitchCompat>(R.id.mSwitchCreateNewTask).isChecked = true

            activity.findViewById<View>(R.id.mViewCreateNewTaskEnabled).apply {

                visibility = View.VISIBLE

                setOnClickListener {
                    onCreateNewTaskClick(it)
                }

            }

            activity.findViewById<Group>(R.id.mGroupNextTask).visibility = View.VISIBLE

        }

        // The purpose row can be tapped only when status is 0.
        activity.findViewById<AppCompatTextView>(R.id.mTvTaskPurpose).isEnabled =
            taskEdit.status == 0

        businessAdapter?.setList(data.businessDetailList)

        activity.findViewById<LoadingView>(R.id.mLoadingView).hide()

    }

    /**
     * Switches the loading view to its error state and shows the exception message.
     */
    override fun onFailureTaskDetails(e: RespException) {
        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    override fun updateTaskSuccess() {

        showToast("更新成功")

        // Raises the list-refresh event before the screen closes.
        EventBusUtils.post(UpdateKATaskEvent())

        // The screen closes only after the toast and the event, so the list is refreshed once this
        // screen is gone.
        activity.finish()

    }

    private fun onCreateNewTaskClick(view: View) {
        // Intentionally does nothing.
    }

    /**
     * Choosing an option writes its Int value into taskType and shows its title; nothing is sent
     * until saveTask.
     */
    private fun showTaskPurposeDialog() {

        OptionsBottomDialog(activity).also { dialog ->

            dialog.setData(taskPurposeList) { _, position ->

                taskEdit.taskType = taskPurposeList[position].values as Int

                activity.findViewById<AppCompatTextView>(R.id.mTvTaskPurpose).text =
                    taskPurposeList[position].title

            }

            dialog.show()

        }

    }

    private fun showRemindTimeDialog() {

        // The reminder picker starts from the next execute time, so it cannot open before one is
        // chosen.
        if (selectedNextExecuteTimeCalendar == null) {
            showToast("请先选择下次执行时间")
            return
        }

        // Of the six type flags, only the fourth and fifth are true, so the picker shows just hour
        // and minute, labelled to match.
        TimePickerBuilder(activity, OnTimeSelectListener { date, v ->

            onRemindTimeSelected(date, v)

        })
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "时", "分", "")
            .setContentTextSize(18)
            .setRangDate(null, null)
            .setCancelColor(ContextCompat.getColor(activity, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            .build().also {
                // Opens on the current next execute time, so unchanged fields keep that value.
                it.setDate(selectedNextExecuteTimeCalendar)
                it.show()
            }

    }

    private fun onRemindTimeSelected(date: Date, v: View) {

        // Assigns the picked Date to the shared calendar, so the reminder text and the time
        // saveTask sends both come from it afterwards; the !! below holds because the picker opens
        // only when the calendar is set.
        selectedNextExecuteTimeCalendar?.time = date

        activity.findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
            DateUtils.formatTime(
                selectedNextExecuteTimeCalendar!!.timeInMillis,
                DateUtils.DATE_TIME_FORMAT
            )

    }

    private fun saveTask() {

        // Without a next execute time nothing is sent; the !! reads below depend on this check.
        if (selectedNextExecuteTimeCalendar == null) {
            showToast("请选择下次执行时间")
            return
        }

        // With the reminder on, the full calendar time is sent through formatMillis; with it off,
        // only the date part followed by midnight, " 00:00:00", is sent.
        val remindTime =
            if (activity.findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) DateUtils.formatMillis(
                selectedNextExecuteTimeCalendar!!.timeInMillis
            ) else DateUtils.formatTime(
                selectedNextExecuteTimeCalendar!!.timeInMillis,
                DateUtils.DATE_FORMAT
            ) + " 00:00:00"

        taskEdit.remindStatus =
            if (activity.findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) 1 else 0
        // Sent as 1 on every save, whatever the state of mSwitchCreateNewTask.
        taskEdit.orNotCreateNextTask = 1
        taskEdit.remindTime = remindTime

        val nextExecuteContent =
            activity.findViewById<AppCompatTextView>(R.id.mTvNextExecuteContent).text.toString()
                .trim()

        // Trimmed, so a note of only spaces is sent as an empty description.
        taskEdit.description = nextExecuteContent

        // On success the presenter calls updateTaskSuccess, which posts the refresh event and
        // closes the screen.
        presenter.updateKATaskEvent(taskEdit)

    }

}
