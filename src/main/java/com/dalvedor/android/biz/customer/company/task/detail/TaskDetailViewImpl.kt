/*
 * Drives a task detail screen in an MVP setup. It binds a TaskDetail, plus company and opportunity
 * data, into the activity's views and switches the screen between a read-only DETAIL mode and an
 * editable EDIT mode. The presenter pushes data in through the ITaskDetailView overrides.
 * setTaskData must run before any edit action, because it assigns taskDetail and builds the
 * addTask draft that the pickers, tag results and save flow then change. Saving from the title bar
 * validates the contact fields, copies them into addTask and hands it to the presenter. A separate
 * follow-up section gathers text, a tag type and up to MAX_MEDIA_COUNT media, which addFollowwUp
 * turns into a parameter map for the presenter.
 */
package com.dalvedor.android.biz.customer.company.task.detail

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.TaskStatus
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions
import com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.register.RegisterClueDetailView
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo
import com.dalvedor.android.biz.customer.company.FollowUpTagHelper
import com.dalvedor.android.biz.customer.company.followup.adapter.FollowUpTagAdapter
import com.dalvedor.android.biz.customer.company.followup.model.FollowUpTag
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityAddActivity
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityDetailActivity
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityLogItemView
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityStepView
import com.dalvedor.android.biz.customer.company.task.activity.TaskCancelActivity
import com.dalvedor.android.biz.customer.company.task.activity.TaskLogsActivity
import com.dalvedor.android.biz.customer.company.task.activity.TaskTagActivity
import com.dalvedor.android.biz.customer.company.task.activity.TaskTurnActivity
import com.dalvedor.android.biz.customer.company.task.adapter.TaskTagAdapter
import com.dalvedor.android.biz.customer.company.task.model.AddTask
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail
import com.dalvedor.android.biz.customer.company.task.model.TaskTag
import com.dalvedor.android.biz.customer.company.task.presenter.ITaskDetailEventListener
import com.dalvedor.android.biz.customer.company.task.view.ITaskDetailView
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher
import com.dalvedor.android.router.Launcher
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * Every view is looked up through mActivity.findViewById each time it is needed, and init already
 * does this, so the activity's content view must hold the layout with these IDs before
 * construction.
 */
class TaskDetailViewImpl(private val mActivity: Activity) :
    DalvedorMvpView<ITaskDetailEventListener>(mActivity), ITaskDetailView {

    /**
     * taskDetail, taskStatus and addTask are first assigned in setTaskData. Any title bar click
     * other than back, or any field click, before that throws UninitializedPropertyAccessException.
     */
    private lateinit var taskDetail: TaskDetail
    /**
     * Stays null until setOpportunityData runs; showPopupMenu and initView treat null the same as
     * an opportunity whose status is not above 0.
     */
    private var opportunityDetail: OpportunityDetail? = null
    /**
     * Current screen mode; it is written only by initView, and the back listener treats an
     * unassigned value as DETAIL.
     */
    private lateinit var taskStatus: TaskStatus
    /**
     * Editable draft of the task, rebuilt from scratch by every setTaskData call; the priority and
     * top pickers, setResultData and the save menu write into it, while taskDetail keeps the
     * loaded values.
     */
    private lateinit var addTask: AddTask
    /**
     * Assigned only by setCompanyBaseDetailInfo; the opportunity, follow-up tag, menu and
     * follow-up submit paths all read registerCompanyInfo from it.
     */
    private lateinit var companyBaseDetailInfo: CompanyBaseDetailInfo

    private val mTaskTagAdapter = TaskTagAdapter()
    /**
     * Only passed to the calendar launcher; nothing in this class changes it.
     */
    private val calendar = Calendar.getInstance()
    private lateinit var mAdFollowUpTag: FollowUpTagAdapter
    /**
     * Track type returned by FollowUpTagHelper.onFollowUpTagSelected; it is requested with type 0
     * at start and whenever the selected tag is cleared, and checkInfo requires extra content when
     * it equals 1.
     */
    private var followUpTag = 0
    /**
     * Holds the follow-up media picked so far; its item count limits how many more can be chosen
     * and is sent with the follow-up record.
     */
    private lateinit var mAdGridMediaSelector: GridMediaSelectorAdapter

    /**
     * The adapters are wired before the click listeners, and the loading view starts in LOADING
     * until setTaskData hides it or onFailure switches it to ERROR.
     */
    init {
        initFollowUp()
        initTaskTag()

        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            when (taskStatus) {
                TaskStatus.DETAIL -> showPopupMenu()
                TaskStatus.EDIT -> {
                    val contactPerson =
                        mActivity.findViewById<AppCompatEditText>(R.id.mEtContactPerson).text.toString()
                            .trim()
                    // The checks run in order and stop at the first empty field, so when only the
                    // phone is empty, addTask.contactPerson has already been overwritten while
                    // nothing is sent.
                    if (TextUtils.isEmpty(contactPerson)) {
                        showToast("请输入联系人")
                        return@setOnMenuClickListener
                    }
                    addTask.contactPerson = contactPerson

                    val contactNumber =
                        mActivity.findViewById<AppCompatEditText>(R.id.mEtContactCellphone).text.toString()
                            .trim()
                    if (TextUtils.isEmpty(contactNumber)) {
                        showToast("请输入联系电话")
                        return@setOnMenuClickListener
                    }
                    addTask.contactNumber = contactNumber
                    // The remark has no emptiness check, so an empty plan field is saved as an
                    // empty remark.
                    addTask.remark =
                        mActivity.findViewById<AppCompatEditText>(R.id.mEtPlan).text.toString()
                            .trim()
                    // The draft is handed over with updateTask before saveTask is called, so the
                    // save request works on the values validated just above.
                    presenter.updateTask(addTask)
                    presenter.saveTask()
                }
            }
        }

        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnBackClickListener {
            // The isInitialized guard lets back work before any data has loaded. In EDIT mode,
            // back re-binds the last loaded taskDetail, which returns to DETAIL and rebuilds
            // addTask, discarding unsaved edits.
            when (if (::taskStatus.isInitialized) taskStatus else TaskStatus.DETAIL) {
                TaskStatus.DETAIL -> mActivity.onBackPressed()
                TaskStatus.EDIT -> setTaskData(taskDetail)
            }
        }

        // Tapping the loading view's empty layout asks the presenter to fetch the task detail
        // again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView)
            .setOnEmptyLayoutClickListener { presenter.loadTaskDetail() }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvTag)
            .setOnClickListener { onTagClick(it) }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTime)
            .setOnClickListener { onPlanTimeClick(it) }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvPriority)
            .setOnClickListener { onPriorityClick(it) }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvTop).setOnClickListener { onTopClick(it) }
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        mActivity.findViewById<AppCompatTextView>(R.id.mTvEdit)
            .setOnClickListener { onEditClick(it) }

        mActivity.findViewById<SwitchCompat>(R.id.mSwitchFollowUp)
            .setOnClickListener { onFollowUpSwitchClick(it) }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvOpportunity)
            .setOnClickListener { onOpportunityClick(it) }
    }

    /**
     * Sets up the follow-up tag grid and the media grid, both with MAX_MEDIA_COUNT columns, and
     * caps the media adapter at the same count.
     */
    private fun initFollowUp() {
        val mRvFollowUpTag = mActivity.findViewById<RecyclerView>(R.id.mRvFollowUpTag)
        val tagLayoutManager = CustomGridLayoutManager(mActivity, MAX_MEDIA_COUNT)
        mAdFollowUpTag = FollowUpTagAdapter()
        mRvFollowUpTag.layoutManager = tagLayoutManager
        mRvFollowUpTag.adapter = mAdFollowUpTag

        val mRvMedia = mActivity.findViewById<RecyclerView>(R.id.mRvMedia)
        mRvMedia.isNestedScrollingEnabled = false
        val mediaLayoutManager = GridLayoutManager(mActivity, MAX_MEDIA_COUNT)
        // The adapter's callback runs the permission check and, when it passes, opens the media
        // picker.
        mAdGridMediaSelector = GridMediaSelectorAdapter(mActivity) {
            registerMediaSelectorListener()
        }
        mRvMedia.layoutManager = mediaLayoutManager
        mRvMedia.adapter = mAdGridMediaSelector
        mAdGridMediaSelector.setMaxCount(MAX_MEDIA_COUNT)

        // Starts with type 0 so followUpTag holds the helper's value for "no tag selected" before
        // the user taps anything.
        followUpTag = FollowUpTagHelper.onFollowUpTagSelected(
            0,
            mActivity.findViewById<AppCompatEditText>(R.id.mEtExtraContent),
            mActivity.findViewById<AppCompatEditText>(R.id.mEtExtraContent)
        )
        // The keyboard for the follow-up content field is requested through the main handler 200
        // ms later, after init has finished, rather than inline.
        HandlerUtils.getMainHandler().postDelayed({ showKeyboard() }, 200)
        mAdFollowUpTag.addData(FollowUpTagHelper.getFollowUpTagList())
        mAdFollowUpTag.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onFollowUpTagClick(
                adapter,
                view,
                i
            )
        }
    }

    private fun initTaskTag() {
        val mRvTag = mActivity.findViewById<RecyclerView>(R.id.mRvTag)
        mRvTag.isNestedScrollingEnabled = false
        val flexboxLayoutManager = FlexboxLayoutManager(mActivity)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
        mRvTag.layoutManager = flexboxLayoutManager
        mRvTag.adapter = mTaskTagAdapter
    }

    private fun onOpportunityClick(view: View?) {
        mActivity.startActivity(
            OpportunityDetailActivity.createIntent(
                mActivity,
                opportunityDetail!!,
                companyBaseDetailInfo.registerCompanyInfo.pkCompany!!
            )
        )
    }

    /**
     * The local followUpTag is the tapped item and shadows the field, which is written through
     * this.followUpTag. Tapping a selected tag clears it. Tapping another tag selects only that
     * one: with tags 0, 1 and 2 and tag 1 selected, tapping tag 2 leaves only tag 2 selected.
     */
    private fun onFollowUpTagClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val followUpTag = mAdFollowUpTag.getItem(i) as FollowUpTag
        if (followUpTag.isSelect) {
            followUpTag.isSelect = false
        } else {
            for ((j, tag) in mAdFollowUpTag.data.withIndex()) {
                tag.isSelect = (j == i)
            }
        }
        // A full refresh is used because up to two items change state in one tap.
        mAdFollowUpTag.notifyDataSetChanged()

        // A cleared selection maps to type 0, so the helper is reset to no tag.
        val type = if (followUpTag.isSelect) followUpTag.type else 0
        this.followUpTag = FollowUpTagHelper.onFollowUpTagSelected(
            type,
            mActivity.findViewById<AppCompatEditText>(R.id.mEtExtraContent),
            mActivity.findViewById<AppCompatEditText>(R.id.mEtExtraContent)
        )

        // Type 1 needs a phone number, so prefill the company's one
        if (type == 1) {
            mActivity.findViewById<AppCompatEditText>(R.id.mEtExtraContent)
                .setText(companyBaseDetailInfo.registerCompanyInfo.companyCellphone)
        }
    }

    /**
     * The picker starts from taskDetail.tags, the loaded tags, so tags already chosen into
     * addTask.tags are not what it is given.
     */
    private fun onTagClick(view: View) {
        mActivity.startActivityForResult(
            TaskTagActivity.createIntent(
                mActivity,
                taskDetail.tags
            ), 17
        )
    }

    private fun onPlanTimeClick(view: View) {
        Launcher.navigation(CustomerTaskCalendarLauncher::class.java)
            .startActivityForResult(mActivity, 21, calendar, 16)
    }

    /**
     * The option that matches taskDetail.priority is marked, not addTask.priority. After picking a
     * new priority and reopening the dialog, the loaded priority is still the marked one.
     * Options.values is cast to Int, so the options must carry Int values.
     */
    private fun onPriorityClick(view: View) {
        val priorityOptions = ClueFilterOptions.getPriorityOptions()
        for (options in priorityOptions) {
            options.isSelect = ((options.values as Int) == taskDetail.priority)
        }
        val optionsBottomDialog = OptionsBottomDialog(mActivity)
        optionsBottomDialog.setData(priorityOptions) { _: OptionsBottomDialog, position: Int ->
            val options = priorityOptions[position]
            // Only the draft and the label change; taskDetail keeps the loaded priority until the
            // screen is re-bound.
            addTask.priority = options.values as Int
            mActivity.findViewById<AppCompatTextView>(R.id.mTvPriority)
                .text = options.title
        }
        optionsBottomDialog.show()
    }

    /**
     * Works like onPriorityClick but for the top flag, comparing against taskDetail.isTop and
     * writing addTask.isTop.
     */
    private fun onTopClick(view: View) {
        val topOptions = ClueFilterOptions.getTopOptions()
        for (options in topOptions) {
            options.isSelect = ((options.values as Int) == taskDetail.isTop)
        }
        val optionsBottomDialog = OptionsBottomDialog(mActivity)
        optionsBottomDialog.setData(topOptions) { _: OptionsBottomDialog, position: Int ->
            val options = topOptions[position]
            addTask.isTop = options.values as Int
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTop)
                .text = options.title
        }
        optionsBottomDialog.show()
    }

    private fun onEditClick(view: View) {
        initView(TaskStatus.EDIT)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEdit).visibility = View.GONE
    }

    /**
     * The follow-up group follows the switch state. The view then scrolls 100 px below its current
     * offset so the newly shown section comes into view.
     */
    private fun onFollowUpSwitchClick(view: View?) {
        mActivity.findViewById<Group>(R.id.mGroupFollowUp).visibility =
            if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchFollowUp).isChecked) View.VISIBLE else View.GONE

        val scrollY = mActivity.findViewById<NestedScrollView>(R.id.mNestedScrollView).scrollY
        mActivity.findViewById<NestedScrollView>(R.id.mNestedScrollView)
            .smoothScrollTo(0, scrollY + 100)
    }

    /**
     * Every branch returns false, so the popup reports each click as not consumed. Each branch
     * except edit opens another activity keyed by taskDetail.taskID, logs or company id.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_edit_task) {
            initView(TaskStatus.EDIT)
        } else if (id == R.id.menu_cancel_task) {
            mActivity.startActivity(
                TaskCancelActivity.createIntent(
                    mActivity,
                    taskDetail.taskID
                )
            )
        } else if (id == R.id.menu_turn_task) {
            mActivity.startActivity(
                TaskTurnActivity.createIntent(
                    mActivity,
                    taskDetail.taskID
                )
            )
        } else if (id == R.id.menu_check_log) {
            mActivity.startActivity(
                TaskLogsActivity.createIntent(
                    mActivity,
                    taskDetail.logs
                )
            )
        } else if (id == R.id.menu_create_opportunity) {
            mActivity.startActivity(
                OpportunityAddActivity.createIntent(
                    mActivity,
                    companyBaseDetailInfo.registerCompanyInfo.pkCompany,
                    taskDetail.taskID
                )
            )
        }
        return false
    }

    private fun showPopupMenu() {
        val anchor = mActivity.findViewById<TitleBar>(R.id.mTitleBar).menuImageView
        val popupMenu = PopupMenu(mActivity, anchor)
        popupMenu.menuInflater.inflate(R.menu.biz_customer_menu_task_detail, popupMenu.menu)
        // The item is hidden by position, so this depends on the item order in
        // biz_customer_menu_task_detail.
        if (opportunityDetail != null && opportunityDetail!!.status > 0) {
            popupMenu.menu.getItem(2).isVisible = false
        }
        popupMenu.show()
        // The click listener is attached after show(); this works because a click can only arrive
        // later, on the main thread.
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            onMenuItemSelected(
                item
            )
        }
    }

    /**
     * Every switch resets the scroll to the top. DETAIL strips the field markers and disables
     * input; EDIT adds a required marker to three titles, an arrow to the four picker fields and
     * enables input.
     */
    private fun initView(status: TaskStatus) {
        taskStatus = status
        val scrollView = mActivity.findViewById<NestedScrollView>(R.id.mNestedScrollView)
        scrollView.scrollTo(0, 0)
        when (status) {
            TaskStatus.DETAIL -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEdit).visibility = View.VISIBLE
                // The switch and group are hidden without touching the switch's checked state, so
                // a later switch to EDIT restores the group from isChecked.
                mActivity.findViewById<SwitchCompat>(R.id.mSwitchFollowUp).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupFollowUp).visibility = View.GONE
                // In detail mode the opportunity group reappears whenever a loaded opportunity
                // has a status above 0. Edit mode always hides it.
                if (opportunityDetail != null && opportunityDetail!!.status > 0) {
                    mActivity.findViewById<Group>(R.id.mGroupOpportunity).visibility = View.VISIBLE
                }

                mActivity.findViewById<TitleBar>(R.id.mTitleBar)
                    .setMenuImageResource(R.drawable.biz_ic_more)

                mActivity.findViewById<RegisterClueDetailView>(R.id.registerClueDetailView).visibility =
                    View.VISIBLE

                mActivity.findViewById<AppCompatTextView>(R.id.mTvContactPersonTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvContactCellphoneTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTimeTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvPriority)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTime)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTop)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTag)
                    .setCompoundDrawablesRelative(null, null, null, null)

                setEditEnable()
            }
            TaskStatus.EDIT -> {
                // setCompoundDrawablesRelative draws a drawable with its existing bounds, so the
                // bounds are set to the intrinsic size first. A null drawable just leaves that
                // slot empty.
                val requiredDrawable: Drawable? =
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_ic_required_tip)
                requiredDrawable?.setBounds(
                    0,
                    0,
                    requiredDrawable.intrinsicWidth,
                    requiredDrawable.intrinsicHeight
                )

                val rightDrawable: Drawable? =
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_ic_arrow_right_gray)
                rightDrawable?.setBounds(
                    0,
                    0,
                    rightDrawable.intrinsicWidth,
                    rightDrawable.intrinsicHeight
                )

                mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("保存")

                mActivity.findViewById<RegisterClueDetailView>(R.id.registerClueDetailView).visibility =
                    View.GONE
                mActivity.findViewById<Group>(R.id.mGroupOpportunity).visibility = View.GONE

                // Edit mode hides mTvEdit, whether edit was entered from mTvEdit or from the
                // popup menu.
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEdit).visibility = View.GONE

                mActivity.findViewById<SwitchCompat>(R.id.mSwitchFollowUp).visibility = View.VISIBLE
                // The follow-up group reappears only if the switch was left checked from an
                // earlier edit session.
                mActivity.findViewById<Group>(R.id.mGroupFollowUp).visibility =
                    if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchFollowUp).isChecked) View.VISIBLE else View.GONE

                mActivity.findViewById<AppCompatTextView>(R.id.mTvContactPersonTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvContactCellphoneTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTimeTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvPriority)
                    .setCompoundDrawablesRelative(null, null, rightDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTime)
                    .setCompoundDrawablesRelative(null, null, rightDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTop)
                    .setCompoundDrawablesRelative(null, null, rightDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTag)
                    .setCompoundDrawablesRelative(null, null, rightDrawable, null)

                setEditEnable(true)
            }
        }
    }

    /**
     * The default of false means the bare call from DETAIL mode disables these fields. Disabled
     * views do not fire their click listeners on touch, so the picker and tag listeners only
     * respond in EDIT mode.
     */
    private fun setEditEnable(enable: Boolean = false) {
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContactPerson).isEnabled = enable
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContactCellphone).isEnabled = enable
        mActivity.findViewById<AppCompatTextView>(R.id.mTvPriority).isEnabled = enable
        mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTime).isEnabled = enable
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTop).isEnabled = enable
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTag).isEnabled = enable
        mActivity.findViewById<AppCompatEditText>(R.id.mEtPlan).isEnabled = enable
    }

    /**
     * Camera is checked before storage, and either missing permission only shows a toast; no
     * permission request is made here.
     */
    private fun registerMediaSelectorListener() {
        if (mActivity.checkSelfPermission(
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启相机权限")
        } else if (mActivity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启存储权限")
        } else {
            // The picker may return only the free slots: with 1 media already added, it is opened
            // for 4 − 1 = 3 more.
            MatisseHelper.start(
                mActivity,
                MAX_MEDIA_COUNT - mAdGridMediaSelector.items.size,
                REQUEST_CODE_CHOOSE_IMAGE
            )
        }
    }

    private fun showKeyboard() {
        KeyboardUtils.showKeyboard(
            mActivity,
            mActivity.findViewById<AppCompatEditText>(R.id.mEtFollowUpContent)
        )
    }

    /**
     * Does nothing when the follow-up switch is off, so a task save without follow-up skips all
     * follow-up checks.
     */
    override fun addFollowwUp() {
        if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchFollowUp).isChecked) {
            checkInfo()
        }
    }

    /**
     * Validates the follow-up fields, builds the request map and hands it to the presenter
     * together with the selected media.
     */
    private fun checkInfo() {
        val content = mActivity.findViewById<AppCompatEditText>(R.id.mEtFollowUpContent).text.toString().trim()
        val extraContent = mActivity.findViewById<AppCompatEditText>(R.id.mEtExtraContent).text.toString().trim()

        // Content is always required. Extra content is required only for track type 1, the type
        // whose extra field gets the company phone prefilled.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入跟进内容")
            return
        }

        if (followUpTag == 1 && TextUtils.isEmpty(extraContent)) {
            showToast("请输入联系电话")
            return
        }

        val userID = UserCache.getUserID(mActivity)
        // LinkedHashMap keeps the keys in insertion order. imageUrls starts as an empty list, and
        // the chosen media travel as the separate medias argument.
        val params = LinkedHashMap<String, Any?>()
        params["pkCompany"] = companyBaseDetailInfo.registerCompanyInfo.pkCompany
        params["content"] = content
        params["dalvedorUserID"] = userID
        params["trackType"] = followUpTag
        params["extraContent"] = extraContent
        params["isScramble"] = 0
        params["imageUrls"] = listOf<String>()

        val medias = mAdGridMediaSelector.items
        presenter.addFollowUpRecord(params, medias)
    }

    /**
     * Appends to the media already in the adapter instead of replacing them.
     */
    override fun setGridMediaData(medias: List<IGridMedia>) {
        mAdGridMediaSelector.addItems(medias)
    }

    /**
     * A null tag list leaves the tags untouched. Otherwise the draft stores only the tag IDs, and
     * the tags are marked selected before they are shown. A null or empty time is skipped; any
     * other time gets " 00:00" appended for both the label and addTask.planExecuteTime. addTask
     * must already exist, so this relies on setTaskData having run.
     */
    override fun setResultData(tags: List<TaskTag>?, time: String?) {
        if (tags != null) {
            addTask.tags = tags.map { it.tagID }

            for (tag in tags) {
                tag.isSelected = true
            }

            mTaskTagAdapter.setList(tags)
        }

        if (!TextUtils.isEmpty(time)) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTime).text = "$time 00:00"
            addTask.planExecuteTime = "$time 00:00"
        }
    }

    /**
     * initView(DETAIL) runs first, so re-binding always leaves edit mode. The label shows the plan
     * time formatted with DateUtils.DATE_FORMAT, while addTask keeps the raw planExecuteTime
     * value.
     */
    override fun setTaskData(data: TaskDetail) {
        taskDetail = data
        initView(TaskStatus.DETAIL)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskCode).text = data.taskCode
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskType).text =
            ClueFilterOptions.getExternalTypeName(
                data.external.externalType
            )
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContactPerson).setText(data.contactPerson)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContactCellphone)
            .setText(data.contactNumber)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvPriority).apply {
            text = ClueFilterOptions.getPriorityName(data.priority)
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanTime).apply {
            text = DateUtils.formatDate(
                data.planExecuteTime, DateUtils.DATE_FORMAT
            )
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTop).apply {
            // Only isTop == 1 shows the first label; every other value, including unknown ones,
            // shows the second.
            text = if (data.isTop == 1) "是" else "否"
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvPlanName).text = data.planExecutorName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskStatus).apply {
            text = ClueFilterOptions.getTaskStatusName(data.status)
        }

        // Loaded tags are flagged selected so the adapter shows them as chosen.
        for (tag in data.tags) {
            tag.isSelected = true
        }
        mTaskTagAdapter.setList(data.tags)

        mActivity.findViewById<AppCompatEditText>(R.id.mEtPlan).setText(data.remark)

        // The draft is rebuilt from the loaded data every time, which is how back in EDIT mode
        // throws away pending changes.
        addTask = AddTask(
            data.taskID,
            data.priority,
            data.isTop,
            data.remark,
            data.contactPerson,
            data.contactNumber,
            data.planExecutor,
            data.planExecuteTime,
            data.external,
            data.tags.map { it.tagID }
        )
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Sets the title bar text to the company name and forwards the whole object to the register
     * detail view.
     */
    override fun setCompanyBaseDetailInfo(data: CompanyBaseDetailInfo) {
        companyBaseDetailInfo = data
        mActivity.findViewById<TitleBar>(R.id.mTitleBar)
            .setTitleText(data.registerCompanyInfo.company)
        mActivity.findViewById<RegisterClueDetailView>(R.id.registerClueDetailView).setData(data)
    }

    /**
     * Shows the error message and moves the loading view to its error state.
     */
    override fun onFailure(e: RespException) {
        showToast(e.message)
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
    }

    /**
     * The group and step view are shown only for a status above 0, and a lower status never hides
     * a group that is already visible. The text fields are filled in every case.
     */
    override fun setOpportunityData(data: OpportunityDetail) {
        opportunityDetail = data

        if (data.status > 0) {
            mActivity.findViewById<Group>(R.id.mGroupOpportunity).visibility = View.VISIBLE
            mActivity.findViewById<OpportunityStepView>(R.id.mOpportunitySteps)
                .setStepStatus(data.status)
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvNote).text = "商机备注：${data.remark}"
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEstimateDealTime)
            .text = "成交周期：${data.estimatePeriod}"
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEstimateDealAmount)
            .text = "成交金额：${data.estimateTradeAmount}"
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEstimateVipMemberCount)
            .text = "会员人数：${data.estimateVipQuota}"
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEstimateDealBussiness)
            .text = "成交业务：${data.estimateBusiness}"

        // The log view receives the whole opportunity, but only when it has at least one log
        // entry.
        if (data.logs.isNotEmpty()) {
            mActivity.findViewById<OpportunityLogItemView>(R.id.mOpportunityLog).setData(data)
        }
    }

    override fun setClueDetailInfo(data: CustomerClueDetailInfo) {

    }

    /**
     * MAX_MEDIA_COUNT sets both the column count of the two grids and the media cap.
     * REQUEST_CODE_CHOOSE_IMAGE is the request code passed to MatisseHelper.start.
     */
    companion object {
        private const val MAX_MEDIA_COUNT = 4
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0X13
    }
}
