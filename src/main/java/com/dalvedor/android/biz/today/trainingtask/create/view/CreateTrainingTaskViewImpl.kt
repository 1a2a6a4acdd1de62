/*
 * Runs one form screen that either creates or edits a training task. It binds the activity's
 * views, collects choices from pickers and child screens, and hands a finished map to the
 * presenter. createTask or editTask prefills the fields and sets taskType. Click listeners open
 * dialogs or start activities, and onActivityResult writes the returned values into the private
 * fields that mirror the form. The selected task status decides which titles get required markers,
 * which groups are visible and what checkInfo demands before createOrEditTask builds the request,
 * which in edit mode also carries diffs against the objects and recordings loaded by editTask. A
 * picked video is uploaded through the presenter first, and uploadFileSuccess and addTrainingAudio
 * feed its result back into the final submit.
 */
package com.dalvedor.android.biz.today.trainingtask.create.view

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.RecordingTimeUtils
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.customer.api.router.CompanyContactLauncher
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.common.Constants
import com.dalvedor.android.biz.today.trainingtask.create.presenter.ICreateTrainingTaskEventListener
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails
import com.dalvedor.android.biz.today.trainingtask.event.TrainingTaskRefreshEvent
import com.dalvedor.android.biz.today.trainingtask.recording.activity.RecordingFileActivity
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.matisse.GlideEngine
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.richeditor.RichEditorActivity
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.Launcher
import com.google.gson.reflect.TypeToken
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Every view field below is resolved with findViewById while this object is constructed, so the
 * activity's content view must already be set before it is built.
 */
class CreateTrainingTaskViewImpl(private val mActivity: Activity) :
    DalvedorMvpView<ICreateTrainingTaskEventListener>(mActivity), ICreateTrainingTaskView {
    private val mTvCustomer: AppCompatTextView = mActivity.findViewById(R.id.mTvCustomer)
    private val mTvTrainingType: AppCompatTextView = mActivity.findViewById(R.id.mTvTrainingType)
    private val mTvTrainingScale: AppCompatTextView = mActivity.findViewById(R.id.mTvTrainingScale)
    private val mTvTrainingTime: AppCompatTextView = mActivity.findViewById(R.id.mTvTrainingTime)
    private val mEtContact: EditText = mActivity.findViewById(R.id.mEtContact)
    private val mEtCellphone: EditText = mActivity.findViewById(R.id.mEtCellphone)
    private val mTvTaskStatus: AppCompatTextView = mActivity.findViewById(R.id.mTvTaskStatus)
    private val mTvTrainingPeople: AppCompatTextView =
        mActivity.findViewById(R.id.mTvTrainingPeople)
    private val mTvTrainingLabel: AppCompatTextView = mActivity.findViewById(R.id.mTvTrainingLabel)
    private val mTvTrainingContent: AppCompatTextView =
        mActivity.findViewById(R.id.mTvTrainingContent)
    private val mTvTrainingObject: AppCompatTextView =
        mActivity.findViewById(R.id.mTvTrainingObject)
    private val mTvTrainingRecording: AppCompatTextView =
        mActivity.findViewById(R.id.mTvTrainingRecording)
    /**
     * Unlike the fields above, this is a getter, so each access in init, createTask and editTask
     * repeats the findViewById lookup.
     */
    private val mBtnTaskCommit: Button
        get() = mActivity.findViewById(R.id.mBtnTaskCommit)
    private val trainingTypeList: MutableList<Options> = ArrayList() // 培训类型
    private val trainingScaleList: MutableList<Options> = ArrayList() // 培训规模
    private val taskStatusList: MutableList<Options> = ArrayList() // 任务状态
    private val trainingLabelList: MutableList<Options> = ArrayList() // 培训标签
    private var pkCompany = "" // 公司ID
    private var company = "" // 公司全称
    private var trainingType = 0 // 培训类型
    private var trainingScale = 0 // 培训规模
    private var trainingContent = "" // 描述
    private var trainingPeopleID = 0 // 培训人ID
    private var trainingLabel = 0 // 培训标签
    /**
     * Stays 0 in create mode. createOrEditTask treats a value above 0 as an existing task and then
     * leaves AddPKUsers and AddRecordIDs empty.
     */
    private var trainingTaskID = 0 // 培训任务的ID
    /**
     * Null means none chosen yet. It is replaced by the object picker's JSON result or rebuilt
     * from the loaded task in editTask, and resetTrainingData sets it back to null.
     */
    private var companyUserList: MutableList<CompanyUser>? = null // 培训对象
    /**
     * Null means none chosen. It is replaced by the recording screen's JSON result or taken from
     * the loaded task, and resetTrainingData sets it back to null. calculateRecordingTime sums its
     * recordSeconds.
     */
    private var recordingSelectedList: List<TrainingRecording>? =
        null // 已选择的录音
    private val user: User = UserCache.getUser(mActivity) // 登录的用户
    /**
     * 0 means no uploaded audio, and createOrEditTask then sends an empty trainingAudioIDs list;
     * otherwise it sends a one-element list.
     */
    private var trainingAudioID = 0 // 上传成功的录音文件ID
    private var uploadVideoUrl: String = "" // 上传的录音或者视频的链接
    /**
     * -3 means unset. It is filled only when editTask finds the loaded status in taskStatusList.
     * The status dialog and checkInfo read it to decide whether an invalid reason is required.
     */
    private var editTaskStatus =
        -3 // 若是修改任务，标记修改任务之前的状态值
    /**
     * -3 is the not-chosen value that checkInfo rejects. Every other value comes from an Options
     * entry or from the fixed 0 in createTask.
     */
    private var taskStatus = -3 // 当前的任务状态
    private var invalidReason: String = "" // 无效培训数据的原因
    private var taskType =
        CREATE_TYPE // 创建培训任务还是 编辑培训任务   功能：根据创建还是编辑执行相应的接口
    private var trainingObjectsList: List<TrainingTaskDetails.TrainingObjects>? =
        null // 编辑前的培训对象列表
    private var recordingOriginList: List<TrainingRecording>? =
        null // 编辑前的录音列表，用于对比新增和删除的录音
    /**
     * Empty until uploadFileSuccess stores an upload result. In edit mode a non-empty map makes
     * checkInfo send the submit through addTrainingAudioEvent instead of submitting directly.
     */
    private var trainingAudioFile: Map<String, Any> = LinkedHashMap() // 上传录音文件成功后返回的数据

    init {
        // The picker's result comes back in onActivityResult under REQUEST_CODE_SELECT_CUSTOMER,
        // where only the first returned customer is used.
        mTvCustomer.setOnClickListener {
            CustomerSelectorLauncher.forActivity(mActivity)
                .withString("选择客户")
                .withStringExtra("确定")
                .withInt(R.color.color_base_text4)
                .withBoolean(false)
                .startForResult(
                    REQUEST_CODE_SELECT_CUSTOMER
                )
        }
        mTvTrainingType.setOnClickListener { showTrainingTypeDialog() }
        mTvTrainingScale.setOnClickListener { showTrainingScaleDialog() }
        mTvTrainingTime.setOnClickListener { showTrainingTimeDialog() }
        mTvTaskStatus.setOnClickListener { showTaskStatusDialog() }
        mTvTrainingPeople.setOnClickListener {
            ContactSelectorLauncher.from(mActivity)
                .filterCompany("选择培训人")
                .launch(REQUEST_CODE_ASSIGNED_USER)
        }
        mTvTrainingLabel.setOnClickListener { showTrainingLabelDialog() }
        // The editor is seeded with descriptionHtml. A first visit shows the wrapped default
        // template and later visits show the saved content. The edited HTML returns under
        // REQUEST_CODE_TRAINING_CONTENT.
        mTvTrainingContent.setOnClickListener {
            mActivity.startActivityForResult(
                RichEditorActivity.createIntent(
                    mActivity,
                    "培训内容",
                    "",
                    descriptionHtml
                ), REQUEST_CODE_TRAINING_CONTENT
            )
        }
        mTvTrainingObject.setOnClickListener {
            // Training objects are picked from the chosen customer's contacts, so pkCompany must
            // be set first.
            if (TextUtils.isEmpty(pkCompany)) {
                showToast("请先选择客户")
                return@setOnClickListener
            }
            // When Launcher.check() returns false, the click does nothing and shows no message.
            if (Launcher.check()) {
                // The current selection is passed as JSON, or as an empty string when
                // companyUserList is null. The picker's result replaces companyUserList as a
                // whole.
                var companyUserListJSON = ""
                if (companyUserList != null) {
                    companyUserListJSON = JsonUtils.toJson3(companyUserList)
                }
                Launcher.navigation(CompanyContactLauncher::class.java)
                    .launchForResult(
                        mActivity,
                        pkCompany,
                        "选择培训对象",
                        true,
                        Int.MAX_VALUE,
                        companyUserListJSON,
                        -2,
                        REQUEST_CODE_SELECT_TRAINING_OBJECTS
                    )
            }
        }
        mTvTrainingRecording.setOnClickListener {
            // The checks run in a fixed order: customer, then training type, then trainer. Only
            // the first missing one is reported.
            if (TextUtils.isEmpty(pkCompany)) {
                showToast("请先选择客户")
            } else {
                if (trainingType == 0) {
                    showToast("请先培训类型")
                } else if (trainingPeopleID == 0) {
                    showToast("请选择培训人")
                } else if (trainingType == 4) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        showToast("请开启相机权限")
                    } else if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        showToast("请开启存储权限")
                    } else {
                        // 跳转到视频选择页面
                        val mimeSet: Set<MimeType>
                        mimeSet = MimeType.ofVideo()
                        mediaSelector(mimeSet, 1)
                    }
                } else {
                    // Every other type opens RecordingFileActivity with the customer, type and
                    // trainer, plus the current recording selection serialized to JSON.
                    val trainingRecordingSelectedJson = JsonUtils.toJson3(recordingSelectedList)
                    mActivity.startActivityForResult(
                        RecordingFileActivity.Companion.createIntent(
                            mActivity, pkCompany,
                            trainingType, trainingPeopleID, trainingRecordingSelectedJson
                        ),
                        REQUEST_CODE_SELECT_TRAINING_RECORDING
                    )
                }
            }
        }
        // ClickUtils.isFastClick drops rapid repeat taps, so a double tap does not run checkInfo
        // twice.
        mBtnTaskCommit.setOnClickListener { v: View? -> if (!ClickUtils.isFastClick()) checkInfo() }
        // The option lists must be filled before createTask or editTask searches them for preset
        // values.
        initData()
    }

    private fun initData() {
        // Training types are added in the order 1, 4, 2, which is the order the bottom dialog
        // shows. Each Options pairs a display text from Constants with its int value.
        trainingTypeList.add(
            Options(
                Constants.getTrainingTypeText(1),
                1,
            ),
        )
        trainingTypeList.add(
            Options(
                Constants.getTrainingTypeText(4),
                4,
            ),
        )
        trainingTypeList.add(
            Options(
                Constants.getTrainingTypeText(2),
                2,
            ),
        )
        trainingScaleList.add(
            Options(
                Constants.getTaskScaleText(1),
                1,
            ),
        )
        trainingScaleList.add(
            Options(
                Constants.getTaskScaleText(2),
                2,
            ),
        )
        trainingScaleList.add(
            Options(
                Constants.getTaskScaleText(3),
                3,
            ),
        )
        // Only statuses 1 and 2 are offered at first. editTask may replace or extend this list
        // depending on the loaded status and isManager2().
        taskStatusList.add(
            Options(
                Constants.getTaskStatusText(1),
                1,
            ),
        )
        taskStatusList.add(
            Options(
                Constants.getTaskStatusText(2),
                2,
            ),
        )
        trainingLabelList.add(
            Options(
                Constants.getTrainingLabelText(1),
                1,
            ),
        )
        trainingLabelList.add(
            Options(
                Constants.getTrainingLabelText(2),
                2,
            ),
        )
    }

    // 修改列表的必填项的红色标志
    private fun updateViewByTaskStatus(status: Int) {
        // setCompoundDrawablesRelative draws a drawable within its current bounds, so the bounds
        // are set to the intrinsic size here or the marker would have no size. One drawable
        // instance is shared by every title it is attached to.
        val requiredDrawable = ContextCompat.getDrawable(mActivity, R.drawable.biz_ic_required_tip)
        if (requiredDrawable != null) {
            requiredDrawable.setBounds(
                0,
                0,
                requiredDrawable.intrinsicWidth,
                requiredDrawable.intrinsicHeight
            )
        }
        // Each branch sets the required marker (the end drawable) on field titles and sets the
        // visibility of the object and recording groups. Any title a branch does not touch keeps
        // what an earlier call gave it.
        when (status) {
            -1 -> {
                // Status -1 only hides the two groups and leaves all markers as they were.
                mActivity.findViewById<View>(R.id.mGroupTrainingObject).visibility = View.GONE
                mActivity.findViewById<View>(R.id.mGroupTrainingRecording).visibility = View.GONE
            }

            // Status 0 clears every marker and hides both groups. This matches checkInfo, which
            // skips the type, scale, time, trainer, object and recording checks for status 0.
            0 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTypeTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingScaleTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTimeTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingPeopleTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObjectTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingRecordingTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<View>(R.id.mGroupTrainingObject).visibility = View.GONE
                mActivity.findViewById<View>(R.id.mGroupTrainingRecording).visibility = View.GONE
            }

            // Status 1 marks type, scale, time and trainer, which checkInfo requires for any
            // status other than 0. It also hides the object and recording groups.
            1 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTypeTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingScaleTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTimeTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingPeopleTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObjectTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingRecordingTitle)
                    .setCompoundDrawablesRelative(null, null, null, null)
                mActivity.findViewById<View>(R.id.mGroupTrainingObject).visibility = View.GONE
                mActivity.findViewById<View>(R.id.mGroupTrainingRecording).visibility = View.GONE
            }

            // Status 2 marks all six titles and shows both groups, because checkInfo then also
            // requires training objects and recordings.
            2 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTypeTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingScaleTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTimeTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingPeopleTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObjectTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingRecordingTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<View>(R.id.mGroupTrainingObject).visibility = View.VISIBLE
                mActivity.findViewById<View>(R.id.mGroupTrainingRecording).visibility = View.VISIBLE
            }

            else -> {
                // Any other value, including the unset -3, marks only objects and recordings and
                // shows both groups. The other four titles stay as they were.
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObjectTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingRecordingTitle)
                    .setCompoundDrawablesRelative(null, null, requiredDrawable, null)
                mActivity.findViewById<View>(R.id.mGroupTrainingObject).visibility = View.VISIBLE
                mActivity.findViewById<View>(R.id.mGroupTrainingRecording).visibility = View.VISIBLE
            }
        }
    }

    override fun createTask(
        pkCompany: String?,
        company: String?,
        contact: String?,
        cellphone: String?
    ) {
        // This flag decides which defaults are preset below. When true: scale 1, the logged-in
        // user as trainer and status 1. When false: the current time and a fixed status 0.
        val isBusinessDepartment = PermissionCache.INSTANCE.isBusinessDepartment2()
        taskType = CREATE_TYPE
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("创建培训任务")
        mBtnTaskCommit.text = "提交任务"

        // The customer is prefilled only when both the id and the name are non-empty; otherwise
        // pkCompany stays empty and must be picked.
        if (!TextUtils.isEmpty(pkCompany) && !TextUtils.isEmpty(company)) {
            this.pkCompany = pkCompany!!
            this.company = company!!
            mTvCustomer.text = company
        }

        mEtContact.setText(contact)
        mEtCellphone.setText(cellphone)
        val businessType2 = PermissionCache.INSTANCE.businessType2
        for (options in trainingTypeList) {
            if (options.values == -1) {
                trainingType = options.values as Int
                mTvTrainingType.text = options.title
                options.isSelect = true
                break
            }
        }
        // Setting isSelect marks the preset entry in the same list the bottom dialog later shows.
        if (isBusinessDepartment) {
            for (options in trainingScaleList) {
                if (options.values == 1) {
                    trainingScale = options.values as Int
                    mTvTrainingScale.text = options.title
                    options.isSelect = true
                    break
                }
            }
        }
        if (!isBusinessDepartment) {
            // 培训时间默认为当前时间
            mTvTrainingTime.text = DateUtils.getCurrentTime(DateUtils.DEFAULT_FORMAT)
        }
        if (isBusinessDepartment) {
            mTvTrainingPeople.text = user.dalvedorUserName
            trainingPeopleID = user.dalvedorUserID
        }
        if (isBusinessDepartment) {
            for (options in taskStatusList) {
                if (options.values == 1) {
                    taskStatus = options.values as Int
                    mTvTaskStatus.text = options.title
                    options.isSelect = true
                    break
                }
            }
        } else {
            // Without isBusinessDepartment2() the status is fixed at 0. Its end drawable is
            // removed and the field is disabled, so the status dialog cannot be opened.
            taskStatus = 0
            mTvTaskStatus.text = Constants.getTaskStatusText(taskStatus)
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskStatus)
                .setCompoundDrawablesRelative(null, null, null, null)
            mTvTaskStatus.isEnabled = false
        }
        // Markers are applied last so they match the status set above: 1 when
        // isBusinessDepartment2() is true, 0 otherwise.
        updateViewByTaskStatus(taskStatus)
    }

    override fun editTask(trainingTaskDetailsJson: String) {
        // taskType switches checkInfo, the status dialog and createOrEditTask to their edit
        // behaviour.
        taskType = EDIT_TYPE
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("修改培训任务")
        mBtnTaskCommit.text = "保存任务"

        // Any parse exception or null result ends in finish() and a return before any field is
        // touched.
        val trainingTaskDetails: TrainingTaskDetails? =
            try {
                JsonUtils.fromJson3(trainingTaskDetailsJson, TrainingTaskDetails::class.java)
            } catch (e: Exception) {
                showToast("解析异常" + e.message)
                mActivity.finish()
                null
            }
        if (trainingTaskDetails == null) {
            showToast("解析异常")
            mActivity.finish()
            return
        }

        trainingTaskID = trainingTaskDetails!!.trainingTask.trainingTaskID
        // Markers and editability first follow the status the task had when loaded. The status
        // dialog calls updateViewByTaskStatus again when the user picks a new one, but editability
        // is not recomputed.
        updateViewByTaskStatus(trainingTaskDetails!!.trainingTask.status)
        setEditEnabledStatus(trainingTaskDetails!!.trainingTask.status)
        pkCompany = trainingTaskDetails!!.trainingTask.pkCompany
        company = trainingTaskDetails!!.trainingTask.companyName
        mTvCustomer.text = company
        // Matching compares each Options value with the loaded int. If no option matches, the
        // field and its label keep their defaults of 0 and empty.
        for (options in trainingTypeList) {
            if (options.values == trainingTaskDetails!!.trainingTask.trainingType) {
                trainingType = options.values as Int
                mTvTrainingType.text = options.title
                options.isSelect = true
                break
            }
        }
        for (options in trainingScaleList) {
            if (options.values == trainingTaskDetails!!.trainingTask.trainingScale) {
                trainingScale = options.values as Int
                mTvTrainingScale.text = options.title
                options.isSelect = true
                break
            }
        }
        mTvTrainingTime.text = DateUtils.formatDate(
            trainingTaskDetails!!.trainingTask.trainingTime,
            DateUtils.DEFAULT_FORMAT
        )
        mEtContact.setText(trainingTaskDetails!!.trainingTask.contactor)
        mEtCellphone.setText(trainingTaskDetails!!.trainingTask.cellphone)

        // The status options are adjusted before matching. For a manager and loaded status 0, the
        // list becomes 1 and -1, so 0 is not found below, taskStatus stays -3, and checkInfo
        // blocks the submit until a new status is picked. For status 1, -1 is appended after 1 and
        // 2.
        if (PermissionCache.INSTANCE.isManager2()) {
            if (trainingTaskDetails!!.trainingTask.status == 0) {
                taskStatusList.clear()
                taskStatusList.add(
                    Options(
                        Constants.getTaskStatusText(1),
                        1
                    )
                )
                taskStatusList.add(
                    Options(
                        Constants.getTaskStatusText(-1),
                        -1
                    )
                )
            } else if (trainingTaskDetails!!.trainingTask.status
                == 1
            ) {
                taskStatusList.add(
                    Options(
                        Constants.getTaskStatusText(-1),
                        -1
                    )
                )
            }
        } else {
            // For non-managers, only a loaded status 1 adds -1, giving 1, 2 and -1.
            if (trainingTaskDetails!!.trainingTask.status == 1) {
                taskStatusList.add(
                    Options(
                        Constants.getTaskStatusText(-1),
                        -1
                    )
                )
            }
        }
        // A match sets both taskStatus and editTaskStatus. editTaskStatus keeps the loaded value
        // for the invalid-reason rules even after the user picks another status.
        for (options in taskStatusList) {
            if (options.values == trainingTaskDetails!!.trainingTask.status) {
                taskStatus = options.values as Int
                editTaskStatus = taskStatus
                mTvTaskStatus.text = options.title
                options.isSelect = true
                break
            }
        }
        trainingPeopleID = trainingTaskDetails!!.trainingTask.dalvedorUserID
        mTvTrainingPeople.text = trainingTaskDetails!!.trainingTask.dalvedorUserName
        trainingLabel = trainingTaskDetails!!.trainingTask.trainingTag
        // The label text comes from fixed strings for tags 1 and 2 rather than from
        // trainingLabelList. Any other tag leaves the label empty while trainingLabel keeps the
        // raw value.
        when (trainingTaskDetails!!.trainingTask.trainingTag) {
            1 -> mTvTrainingLabel.text = "营销获客"
            2 -> mTvTrainingLabel.text = "其他"
            else -> mTvTrainingLabel.text = ""
        }

        trainingContent = trainingTaskDetails!!.trainingTask.description
        // The label is set to the filled marker without checking the loaded description. checkInfo
        // reads this label, not trainingContent, for its content check.
        mTvTrainingContent.text = "已填写"
        trainingObjectsList = trainingTaskDetails!!.trainingObjectsList
        // Loaded objects become CompanyUser entries marked as selected, so the object picker gets
        // them back as the current selection.
        companyUserList = ArrayList()
        for (data in trainingObjectsList!!) {
            companyUserList!!.add(CompanyUser(data.pkUser, data.userName, true))
        }
        setTrainingObjects() // 设置编辑模式的培训对象
        recordingSelectedList = trainingTaskDetails!!.trainingRecordingsList
        // recordingOriginList is the baseline for setTrainingRecordingEditData. Entries are
        // compared by trainingRecordingID, so the isSelect flags set on recordingSelectedList
        // below play no part in the diff.
        recordingOriginList = SerializableUtils.deepCopy(trainingTaskDetails!!.trainingRecordingsList)
        for (recording in recordingSelectedList!!) {
            recording.isSelect = true
        }
        // The recording label shows the summed seconds of the loaded recordings. With no
        // recordings or a zero total it stays empty.
        calculateRecordingTime() // 设置编辑模式的培训录音
    }

    /**
     * 设置编辑培训任务时各个字段是否可以编辑
     *
     * @param status 需要编辑的状态
     */
    private fun setEditEnabledStatus(status: Int) {
        // 任何状态客户都不能被编辑
        mTvCustomer.isEnabled = false
        mTvCustomer.setCompoundDrawablesRelative(null, null, null, null)
        // Status 0 locks only objects and recordings. Status 2 locks everything except label and
        // content. Any other status locks nothing beyond the customer. Removing the compound
        // drawables clears whatever end icon each field had.
        when (status) {
            0 -> {
                mTvTrainingObject.isEnabled = false
                mTvTrainingObject.setCompoundDrawablesRelative(null, null, null, null)
                mTvTrainingRecording.isEnabled = false
                mTvTrainingRecording.setCompoundDrawablesRelative(null, null, null, null)
            }

            2 -> {
                mTvTrainingType.isEnabled = false
                mTvTrainingType.setCompoundDrawablesRelative(null, null, null, null)
                mTvTrainingScale.isEnabled = false
                mTvTrainingScale.setCompoundDrawablesRelative(null, null, null, null)
                mTvTrainingTime.isEnabled = false
                mTvTrainingTime.setCompoundDrawablesRelative(null, null, null, null)
                mEtContact.isEnabled = false
                mEtContact.setCompoundDrawablesRelative(null, null, null, null)
                mEtCellphone.isEnabled = false
                mEtCellphone.setCompoundDrawablesRelative(null, null, null, null)
                mTvTaskStatus.isEnabled = false
                mTvTaskStatus.setCompoundDrawablesRelative(null, null, null, null)
                mTvTrainingPeople.isEnabled = false
                mTvTrainingPeople.setCompoundDrawablesRelative(null, null, null, null)
                mTvTrainingObject.isEnabled = false
                mTvTrainingObject.setCompoundDrawablesRelative(null, null, null, null)
                mTvTrainingRecording.isEnabled = false
                mTvTrainingRecording.setCompoundDrawablesRelative(null, null, null, null)
            }
        }
    }

    /**
     * 清除已经选择的数据
     *
     * @param isClearTrainingContent 是否需要清除之前选择培训内容
     */
    private fun resetTrainingData(isClearTrainingContent: Boolean) {
        // Only objects, recordings and, optionally, the content are cleared. Customer, type,
        // scale, time, trainer and status keep their values.
        companyUserList = null
        if (isClearTrainingContent) {
            trainingContent = ""
            mTvTrainingContent.text = ""
        }
        mTvTrainingObject.text = ""
        recordingSelectedList = null
        mTvTrainingRecording.text = ""
    }

    /**
     * Activity 的回调方法处理返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data are ignored entirely, so every field keeps
        // its previous value.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SELECT_CUSTOMER -> {
                    val customerList = CustomerSelectorLauncher.parseResultCustomers(data)
                    if (customerList.size > 0) {
                        // A different customer clears the chosen objects and recordings, which
                        // were picked for the old pkCompany, but keeps the content. Re-picking the
                        // same customer keeps everything.
                        if (pkCompany != customerList[0].pkCompany) {
                            resetTrainingData(false)
                        }
                        pkCompany = customerList[0].pkCompany
                        company = customerList[0].company
                        mTvCustomer.text = company
                    }
                }

                REQUEST_CODE_TRAINING_CONTENT -> {
                    // A missing extra becomes an empty string, which fails the length check below.
                    val result = data.getStringExtra("extraResultHtml") ?: ""
                    val descriptionText = HtmlUtils.toPlainText(result)
                    val defaultDescriptionText = HtmlUtils.toPlainText(
                        createHtml(
                            defaultDescriptionHtml
                        )
                    )
                    // The content counts as filled only when its plain text is longer than the
                    // plain text of the wrapped default template. Example: if the template renders
                    // to 40 characters, returning it unchanged gives 40, which is not longer. The
                    // toast then shows and the label is cleared, so checkInfo rejects the submit.
                    if (descriptionText.length > defaultDescriptionText.length) {
                        trainingContent = result
                        mTvTrainingContent.text = "已填写"
                    } else {
                        showToast("培训内容不能为空")
                        mTvTrainingContent.text = ""
                    }
                }

                REQUEST_CODE_SELECT_TRAINING_OBJECTS -> {
                    // 选择培训对象回调
                    val companyUserJson = data.getStringExtra(
                        "extraSelectedUserJson"
                    )
                    // An empty or missing extra leaves the current selection in place. Otherwise
                    // the parsed list replaces it and the label is rebuilt.
                    if (!TextUtils.isEmpty(companyUserJson)) {
                        // 解析回调JSON数据
                        companyUserList = JsonUtils.fromJson2(
                            companyUserJson, CompanyUserListToken().type
                        )
                        setTrainingObjects()
                    }
                }

                REQUEST_CODE_SELECT_TRAINING_RECORDING -> {
                    // 录音选择界面的返回值
                    val trainingRecordingSelectedJson = data.getStringExtra(
                        "extraTrainingRecordingSelectedJson"
                    )
                    // The same rule applies to recordings: the parsed list replaces the selection,
                    // and the summed time is shown.
                    if (!TextUtils.isEmpty(trainingRecordingSelectedJson)) {
                        // 解析回调JSON数据
                        recordingSelectedList = JsonUtils.fromJson2(
                            trainingRecordingSelectedJson,
                            TrainingRecordingListToken().type
                        )
                        calculateRecordingTime()
                    }
                }

                REQUEST_CODE_ASSIGNED_USER -> {
                    // 选择成功后返回的值  选择培训人
                    val createBy = ContactSelectorLauncher.getResultContact(data)
                    // The returned contact's id is converted with toInt() before it is stored as
                    // trainingPeopleID, which the recording click and checkInfo require to be
                    // non-zero.
                    trainingPeopleID = createBy.dalvedorUserID.toInt()
                    mTvTrainingPeople.text = createBy.dalvedorUserName
                }

                REQUEST_CODE_INVALID_REASON -> {
                    // The returned note replaces invalidReason. checkInfo requires it in the
                    // non-manager edit case, and createOrEditTask sends it as InvalidReason.
                    invalidReason = NoteBuilder.extractResult(data)
                }
                REQUEST_CODE_CHOOSE_VIDEO -> {
                    //只能选择一个视频不可能选择多个
                    val videoPaths = MatisseHelper.obtainPaths(data) ?: return
                    if (videoPaths.isEmpty()) return
                    val mediaPlayer = MediaPlayer()
                    // MediaPlayer.duration is in milliseconds and integer division truncates, so
                    // 90500 ms becomes 90 seconds. The finally block releases the player on the
                    // success path and on the early return from catch.
                    val duration = try {
                        mediaPlayer.setDataSource(videoPaths[0])
                        mediaPlayer.prepare()
                        mediaPlayer.duration / 1000
                    } catch (e: Exception) {
                        showToast("视频读取失败")
                        return
                    } finally {
                        mediaPlayer.release()
                    }
                    // The upload result is handled later in uploadFileSuccess.
                    getPresenter().uploadFileEvent(trainingTaskID, videoPaths, duration)
                }
            }
        }
    }


    /**
     * 上传文件成功，返回文件信息
     *
     * @param map 上传成功的文件信息
     */
    override fun uploadFileSuccess(map: Map<String, Any>) {
        // The stored map is sent on the next edit-mode submit through addTrainingAudioEvent. The
        // map must hold an Int under "duration", or the cast below throws.
        trainingAudioFile = map
        mTvTrainingRecording.text = RecordingTimeUtils.INSTANCE.seconds2String(map["duration"] as Int)
        showToast("上传成功")
    }

    /**
     * 添加培训录音成功 上传录音成功后返回的trainingAudioID
     */
    override fun addTrainingAudio(url: String, trainingAudioID: Int) {
        // The id is stored before createOrEditTask runs so that it goes into trainingAudioIDs.
        // This method runs the submit itself, which checkInfo leaves out in edit mode when
        // trainingAudioFile is non-empty.
        this.trainingAudioID = trainingAudioID
        uploadVideoUrl = url
        createOrEditTask()
    }

    /**
     * The refresh event is raised before the screen closes.
     */
    override fun commitSuccess() {
        EventBusUtils.post(TrainingTaskRefreshEvent())
        mActivity.finish()
    }

    /**
     * 计算所以录音的时长
     */
    private fun calculateRecordingTime() {
        // Example: recordings of 30 and 95 seconds give 125, which is passed to seconds2String. A
        // null list returns early, and a zero total leaves the label untouched, so an earlier
        // value can remain.
        var seconds = 0
        if (recordingSelectedList == null) {
            return
        }
        for (data in recordingSelectedList!!) {
            seconds += data.recordSeconds
        }
        if (seconds > 0) {
            mTvTrainingRecording.text = RecordingTimeUtils.INSTANCE.seconds2String(seconds)
        }
    }

    /**
     * 将培训对象转为TextView显示字符串
     */
    private fun setTrainingObjects() {
        // Example: users A and B build "A，B，", and the trailing separator is removed to give
        // "A，B". An empty list gives an empty label.
        if (companyUserList == null) {
            return
        }
        val trainingObjectsBuilder = StringBuilder()
        for (object1 in companyUserList!!) {
            trainingObjectsBuilder.append(object1.userName + "，")
        }
        if (trainingObjectsBuilder.isNotEmpty()) {
            trainingObjectsBuilder.deleteCharAt(trainingObjectsBuilder.length - 1)
        }
        mTvTrainingObject.text = trainingObjectsBuilder.toString()
    }

    /**
     * 获得完整的Html
     */
    private val descriptionHtml: String
        get() = if (TextUtils.isEmpty(trainingContent)) {
            // The saved content or the default template is wrapped into a full page before it is
            // passed to the editor.
            createHtml(defaultDescriptionHtml)
        } else {
            createHtml(trainingContent)
        }

    /**
     * 创建完整网页
     *
     * @return 完整Html代码
     */
    private fun createHtml(content: String): String {
        // Besides the editor input, this wrapper also shapes the baseline length that the content
        // check in onActivityResult compares against.
        return "<html>\n" +
                "    <body>\n" +
                content +
                "    </body>\n" +
                "</html>\n"
    }

    private fun showTrainingTypeDialog() {
        val dialog = OptionsBottomDialog(mActivity)
        // A pick sets only the field and the label. The Options isSelect flags are set only by
        // createTask and editTask.
        dialog.setData(trainingTypeList) { _, position ->
            val options = trainingTypeList[position]
            trainingType = options.values as Int
            mTvTrainingType.text = options.title
        }
        dialog.show()
    }

    private fun showTrainingScaleDialog() {
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(trainingScaleList) { _, position ->
            val options = trainingScaleList[position]
            trainingScale = options.values as Int
            mTvTrainingScale.text = options.title
        }
        dialog.show()
    }

    private fun showTrainingLabelDialog() {
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(trainingLabelList) { _, position ->
            val options = trainingLabelList[position]
            trainingLabel = options.values as Int
            mTvTrainingLabel.text = options.title
        }
        dialog.show()
    }

    // 培训时间，默认取现在的时间
    private fun showTrainingTimeDialog() {
        // The picker shows year, month, day, hour and minute, with no seconds. Its range starts at
        // the current moment and has no end. The picked date becomes the label text in
        // DateUtils.DEFAULT_FORMAT.
        val pvTime = TimePickerBuilder(mActivity) { date: Date?, _: View? ->
            mTvTrainingTime.text = DateUtils.format(date, DateUtils.DEFAULT_FORMAT)
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setRangDate(Calendar.getInstance(), null)
            .setCancelColor(ContextCompat.getColor(mActivity, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
            .build()
        val calendar = Calendar.getInstance()
        val currentTimeStr = DateUtils.getCurrentTime(DateUtils.DEFAULT_FORMAT)
        // The picker opens on the label's time, parsed back with DateUtils.parseDate, or on the
        // current time when the label is empty.
        calendar.time = DateUtils.parseDate(if (!TextUtils.isEmpty(mTvTrainingTime.text)) mTvTrainingTime.text.toString() else currentTimeStr)
        pvTime.setDate(calendar)
        pvTime.show()
    }

    private fun showTaskStatusDialog() {
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(taskStatusList) { _, position ->
            val options = taskStatusList[position]
            taskStatus = options.values as Int
            mTvTaskStatus.text = options.title
            // Markers and groups follow the new status immediately.
            updateViewByTaskStatus(taskStatus)
            // Picking status 1 drops the chosen objects and recordings. Create mode also clears
            // the content; edit mode keeps it.
            if (taskStatus == 1) {
                // 创建任务时同时清除培训内容
                resetTrainingData(taskType == CREATE_TYPE)
            }
            // In edit mode, a non-manager who moves a task whose loaded status was not 0 to -1 is
            // asked for a reason at once. Any other choice empties invalidReason, so a stale
            // reason is not submitted.
            if (taskType == EDIT_TYPE) {
                if (!PermissionCache.INSTANCE.isManager2() // 任务编辑状态
                    && editTaskStatus != 0
                    && taskStatus == -1
                ) {
                    inputInvalidReason()
                } else { // 其它状态则将 invalidReason 参数值为空
                    invalidReason = ""
                }
            }
        }
        dialog.show()
    }

    private fun inputInvalidReason() {
        // The note screen opens with the current reason as its content, limited to 50 characters
        // on one line. Its result is handled under REQUEST_CODE_INVALID_REASON.
        NoteBuilder.of(mActivity)
            .setTitle("无效培训任务")
            .setHint("请输入无效培训任务的原因")
            .setMaxLength(50)
            .setLines(1)
            .setContent(invalidReason)
            .setHint("请输入无效培训任务的原因")
            .startForResult(REQUEST_CODE_INVALID_REASON)
    }


    /**
     * 整理所有填写的信息，发送给Presenter处理
     */
    private fun checkInfo() {
        // The checks run in this order and stop at the first failure with a toast, so only one
        // problem is reported per tap.
        if (TextUtils.isEmpty(pkCompany)) {
            showToast("请选择客户")
            return
        }
        val contact = mEtContact.text.toString()
        if (TextUtils.isEmpty(contact.trim())) {
            showToast("请填写联系人")
            return
        }
        val cellphone = mEtCellphone.text.toString()
        if (TextUtils.isEmpty(cellphone.trim())) {
            showToast("请填写联系电话")
            return
        }
        // -3 remains in edit mode when the loaded status was not in taskStatusList, and in create
        // mode until a status is set.
        if (taskStatus == -3) {
            showToast("请选择任务状态")
            return
        }
        // The invalid-reason rule matches the status dialog: non-manager, edit mode, loaded status
        // not 0 and new status -1. A missing reason opens an alert whose button reopens the note
        // screen.
        if (taskType == EDIT_TYPE) {
            if (!PermissionCache.INSTANCE.isManager2() // 任务编辑状态
                && editTaskStatus !=
                0
            ) {
                if (taskStatus
                    == -1
                ) {
                    if (TextUtils.isEmpty(invalidReason)) {
                        AlertDialog.Builder(mActivity)
                            .setMessage("无效培训任务的原因不能为空")
                            .setNegativeButton(
                                "去输入"
                            ) { dialog: DialogInterface?, which: Int -> inputInvalidReason() }
                            .show()
                        return
                    }
                }
            }
        }
        // A training label is required for every status, including 0.
        if (trainingLabel == 0) {
            showToast("请选择培训标签")
            return
        }
        // 培训内容没有默认值，必须要选择
        val description = mTvTrainingContent.text.toString()
        // The content check reads the label text, which is non-empty only after editTask or an
        // accepted editor result.
        if (TextUtils.isEmpty(description.trim())) {
            showToast("请输入培训内容")
            return
        }
        // 任务状态为 0 时，不需要下面的判断
        if (taskStatus != 0) {
            // For any status except 0, type, scale, time and trainer are required. For status 2,
            // objects and recordings must also be chosen, and they are tested only for being
            // non-null.
            if (trainingType == 0) {
                showToast("请选择培训类型")
                return
            }
            if (trainingScale == 0) {
                showToast("请选择培训规模")
                return
            }
            val trainingTime = mTvTrainingTime.text.toString()
            if (TextUtils.isEmpty(trainingTime.trim())) {
                showToast("请选择培训时间")
                return
            }
            if (trainingPeopleID == 0) {
                showToast("请选择培训人")
                return
            }
            // 培训状态为无效时 不需要判断
            if (taskStatus == 2) {
                if (companyUserList == null) {
                    showToast("请选择培训对象")
                    return
                }
                if (recordingSelectedList == null) {
                    showToast("请选择培训录音")
                    return
                }
            }
        }
        // In edit mode with an uploaded video, the map goes to addTrainingAudioEvent, and
        // createOrEditTask is left to addTrainingAudio. Otherwise the task is submitted now.
        if (taskType == EDIT_TYPE && trainingAudioFile.isNotEmpty()) {
            getPresenter().addTrainingAudioEvent(trainingAudioFile)
        } else {
            createOrEditTask()
        }
    }

    /**
     * 创建任务或者编辑任务时，将对应的数据传输给网络请求层
     */
    private fun createOrEditTask() {
        // Every selected object's pkUser is collected, but only create mode sends this list. Edit
        // mode sends the diff instead.
        val powerEmployeeIDs: MutableList<String> = ArrayList() // 选中的培训对象
        if (companyUserList != null) {
            for (data in companyUserList!!) {
                powerEmployeeIDs.add(data.pkUser)
            }
        }
        // 运用Map包装提交信息
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // trainingTaskID is 0 in create mode and the loaded id in edit mode. The keys below form
        // the request map the presenter receives.
        map["TrainingTaskID"] = trainingTaskID // 培训ID
        map["PKCompany"] = pkCompany // 公司ID
        map["CompanyName"] = company // 公司名称
        map["TrainingType"] = trainingType // 培训类型
        map["trainingTag"] = trainingLabel // 培训标签
        map["TrainingScale"] = trainingScale // 培训规模
        map["Contactor"] = mEtContact.text.toString().trim() // 联系人
        map["Cellphone"] = mEtCellphone.text.toString().trim() // 联系电话
        map["TrainingTime"] = mTvTrainingTime.text.toString() // 培训时间
        map["Description"] = trainingContent // 培训内容
        // 更改文本部分的Html代码为纯文本
        val descriptionText =
            HtmlUtils.toPlainText(trainingContent)
        map["DescriptionText"] = descriptionText
        map["Status"] = taskStatus // 状态
        map["DalvedorUserID"] = trainingPeopleID // 培训人ID
        map["LoginUser"] = UserCache.getUserID(mActivity) // 登录用户ID
        // A trainingTaskID above 0 means an existing task, so the full lists are not sent and the
        // edit diff lists carry the changes instead. Example: creating with users u1 and u2 sends
        // AddPKUsers [u1, u2], while editing sends an empty list.
        map["AddPKUsers"] = if (trainingTaskID > 0) ArrayList<String?>() else powerEmployeeIDs
        // 新建任务时提交全部培训对象和录音
        map["AddRecordIDs"] =
            if (trainingTaskID <= 0 && recordingSelectedList != null) recordingSelectedList else emptyList<TrainingRecording>()
        // 获取上传视频成功文件的ID
        map["trainingAudioIDs"] = if (trainingAudioID == 0) emptyList<Int>() else listOf(
            trainingAudioID
        )
        // 培训无效原因
        map["InvalidReason"] = invalidReason
        // Edit mode computes four diff lists against the state loaded by editTask and passes them
        // with the map. Create mode passes only the map.
        if (taskType == EDIT_TYPE) {
            // 如果是编辑接口
            val addPkUsers: MutableList<String> = ArrayList() // 新增的培训对象
            val deleteTrainingObjectIDs: MutableList<Int> = ArrayList() // 需要删除的培训对象
            val addTrainingRecordList: MutableList<TrainingRecording> =
                ArrayList() // 添加的录音
            val deleteTrainingRecordIDs: MutableList<Int> = ArrayList() // 需要删除的录音
            setTrainingObjectsEditData(
                addPkUsers,
                deleteTrainingObjectIDs
            )
            setTrainingRecordingEditData(addTrainingRecordList, deleteTrainingRecordIDs)
            getPresenter().editTaskHandleEvent(
                addPkUsers,
                deleteTrainingObjectIDs,
                addTrainingRecordList,
                deleteTrainingRecordIDs,
                map
            )
        } else {
            getPresenter().createTaskHandleEvent(map)
        }
    }

    /**
     * 计算编辑培训对象的过程中需要传输给服务器的参数
     *
     * @param trainingObjectsNewUserList    新增的培训对象的PKUser
     * @param trainingObjectsDeleteUserList 需要删除的培训对象的ID
     */
    private fun setTrainingObjectsEditData(
        trainingObjectsNewUserList: MutableList<String>,
        trainingObjectsDeleteUserList: MutableList<Int>
    ) {
        // 编辑前没有培训对象，则已选择的全部都是新增的
        if (companyUserList != null
            && (trainingObjectsList == null || trainingObjectsList!!.isEmpty())
        ) {
            // With no loaded objects, every selected pkUser counts as new and nothing is deleted.
            for (data in companyUserList!!) {
                trainingObjectsNewUserList.add(data.pkUser)
            }
            return
        }
        // A null selection reports nothing at all, so no deletions are computed in that case.
        if (companyUserList == null || trainingObjectsList == null) {
            return
        }
        // Example: loaded u1 and u2, selected u2 and u3. u3 is added by its pkUser, and u1 is
        // deleted by its trainingObjectID. Each direction is a nested scan, so the cost grows with
        // the product of the two list sizes.
        val companyUserListTemp: List<CompanyUser> = ArrayList(companyUserList!!)
        val trainingObjectsTemp = ArrayList(trainingObjectsList!!)
        // 计算增加的pk_user，即companyUserList新增item
        for (data in companyUserListTemp) {
            var isNewData = true
            for (trainingObjects in trainingObjectsTemp) {
                if (data.pkUser
                    == trainingObjects.pkUser
                ) {
                    isNewData = false
                    break
                }
            }
            if (isNewData) {
                trainingObjectsNewUserList.add(data.pkUser)
            }
        }
        // 计算删除的培训对象
        for (trainingObjects in trainingObjectsTemp) {
            var isDeleteData = true
            for (data in companyUserListTemp) {
                if (trainingObjects.pkUser == data.pkUser) {
                    isDeleteData = false
                    break
                }
            }
            if (isDeleteData) {
                // Deletions are reported by trainingObjectID, while additions are reported by
                // pkUser.
                trainingObjectsDeleteUserList.add(trainingObjects.trainingObjectID)
            }
        }
    }

    /**
     * 计算编辑培训录音的过程中需要传输给服务器的参数
     *
     * @param trainingRecordingNewList  新增的录音
     * @param trainingRecordsDeleteList 需要删除的录音的ID
     */
    private fun setTrainingRecordingEditData(
        trainingRecordingNewList: MutableList<TrainingRecording>,
        trainingRecordsDeleteList: MutableList<Int>
    ) {
        // 编辑前没有录音，则已选择的全部都是新增的
        if (recordingSelectedList != null
            && (recordingOriginList == null || recordingOriginList!!.isEmpty())
        ) {
            // With no loaded recordings, every selected recording is added as a whole object.
            trainingRecordingNewList.addAll(recordingSelectedList!!)
            return
        }
        // A null selection reports nothing, including no deletions.
        if (recordingSelectedList == null || recordingOriginList == null) {
            return
        }
        // Recordings match on trainingRecordingID. Example: loaded 5 and 7, selected 7 and 9,
        // gives added [recording 9] and deleted [5]. Added entries are whole TrainingRecording
        // objects; deletions are ids only.
        val recordingSelectedListTemp: List<TrainingRecording> = ArrayList(recordingSelectedList!!)
        val recordingOriginListTemp: List<TrainingRecording> = ArrayList(recordingOriginList!!)
        // 计算增加的录音集合，即recordingSelectedListTemp新增item
        for (recording in recordingSelectedListTemp) {
            var isNewData = true
            for (recordingOrigin in recordingOriginListTemp) {
                if (recording.trainingRecordingID == recordingOrigin.trainingRecordingID) {
                    isNewData = false
                    break
                }
            }
            if (isNewData) {
                trainingRecordingNewList.add(recording)
            }
        }
        // 计算删除的录音
        for (recordingOrigin in recordingOriginListTemp) {
            var isDeleteData = true
            for (recording in recordingSelectedListTemp) {
                if (recordingOrigin.trainingRecordingID == recording.trainingRecordingID) {
                    isDeleteData = false
                    break
                }
            }
            if (isDeleteData) {
                trainingRecordsDeleteList.add(recordingOrigin.trainingRecordingID)
            }
        }
    }

    /**
     * Gson needs a TypeToken subclass to keep the list's element type at runtime, which erasure
     * would otherwise lose.
     */
    private class CompanyUserListToken : TypeToken<MutableList<CompanyUser>>()

    /**
     * The same applies to the recording list parsed from the recording screen's result.
     */
    private class TrainingRecordingListToken : TypeToken<List<TrainingRecording>>()

    /**
     * 启动视频剪辑和选择
     *
     * @param mimeSet 选择视频还是图像
     * @param maxSize 最大选择数
     */
    private fun mediaSelector(mimeSet: Set<MimeType>, maxSize: Int) {
        /**
         * The only caller passes video MIME types and a maximum of 1. The selection comes back
         * under REQUEST_CODE_CHOOSE_VIDEO, where only the first path is read.
         */
        Matisse.from(getActivity())
            .choose(mimeSet, true)
            .theme(R.style.Matisse_Dalvedor)
            .countable(true)
            .captureStrategy(MatisseHelper.getOptions())
            .maxSelectable(maxSize)
            .gridExpectedSize(getActivity().resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(REQUEST_CODE_CHOOSE_VIDEO)
    }

    /**
     * 使用默认推荐的内容
     */
    private val defaultDescriptionHtml: String
        get() { // 初始化推荐选项
            // The plain-text length of this template is the minimum that edited content must
            // exceed in onActivityResult, so changing the template changes that threshold.
            return "培训内容：<br>" +
                    "<font color=\"#bbbbbb\">------------------------------------------------------------------</font><br>" +
                    "示例软件：<br>手机示例：<br>微站小程序：<br>其他：<br><br><br>" +
                    "培训反馈：<br>" +
                    "<font color=\"#bbbbbb\">------------------------------------------------------------------</font><br>" +
                    "<br><br>"
        }

    companion object {
        /**
         * Request codes 17 to 23 are distinct so that onActivityResult can tell each child
         * screen's result apart.
         */
        private const val REQUEST_CODE_SELECT_CUSTOMER = 17 // 选择客户
        private const val REQUEST_CODE_TRAINING_CONTENT = 18 // 选择培训内容
        private const val REQUEST_CODE_SELECT_TRAINING_OBJECTS = 19 // 选择培训对象
        private const val REQUEST_CODE_SELECT_TRAINING_RECORDING = 20 // 进入录音选择退出回调
        private const val REQUEST_CODE_ASSIGNED_USER = 21 // 选择培训人
        private const val REQUEST_CODE_INVALID_REASON = 22 // 输入无效原因
        private const val REQUEST_CODE_CHOOSE_VIDEO = 23 // 选择视频
        /**
         * These two values reuse numbers of request codes, but they are only ever compared with
         * taskType, never with a request code.
         */
        private const val CREATE_TYPE = 17 // 创建培训任务
        private const val EDIT_TYPE = 18 // 编辑培训任务
    }
}
