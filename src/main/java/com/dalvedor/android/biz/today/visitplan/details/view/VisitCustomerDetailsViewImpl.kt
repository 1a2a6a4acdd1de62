/*
 * Shows a visit plan's customer details on the host Activity's views and lets users of
 * visitDalvedorUserType 1 or 2 edit the visit log, voice recordings and image/video attachments,
 * and relate tasks to the plan. Server data comes in through setData, setRelateTaskData and the
 * success and failure callbacks, and user actions go back to the presenter. Voice files live in a
 * list adapter. Images and videos live in a grid whose adapter is swapped from a display adapter
 * to a selector adapter when editing starts. On save, both are merged and sent with a deep copy of
 * the file list taken in setData. Confirmed relate-task IDs are cached so cancelling the relate
 * dialog can roll back task flags.
 */
package com.dalvedor.android.biz.today.visitplan.details.view

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.common.Constants
import com.dalvedor.android.biz.today.visitplan.details.adapter.VisitCustomerVoiceAttachmentAdapter
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerDetails
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerFile
import com.dalvedor.android.biz.today.visitplan.details.mvppresenter.IVisitCustomerDetailsEventListener
import com.dalvedor.android.biz.today.visitplan.details.widget.RecordingDialog
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTaskView
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanMapPreview
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.camera.CameraLauncher
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.GlideEngine
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.recording.RecordingMediaView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import java.util.EnumSet

/**
 * Every view is looked up through mActivity.findViewById when it is used, and init already does
 * so, so the Activity's layout must be set before this object is built.
 */
class VisitCustomerDetailsViewImpl(private val mActivity: Activity)
    : DalvedorMvpView<IVisitCustomerDetailsEventListener>(mActivity), IVisitCustomerDetailsView {

    companion object {
        /**
         * onActivityResult dispatches on these codes. The album code is one above the camera code,
         * so the two stay distinct.
         */
        private const val REQUEST_CODE_CAMERA = 17
        private const val REQUEST_CODE_PHOTO_ALBUM = REQUEST_CODE_CAMERA + 1
    }

    /**
     * Kept so relateTaskSuccess can dismiss it. Each call to showRelateTaskDialog replaces it.
     */
    private var relateTaskDialog: AlertDialog? = null

    /**
     * Its data is the live list of voice files: save sends it, and the rename dialog checks new
     * names against it for duplicates.
     */
    private val adVisitCustomerVoiceAttachment: VisitCustomerVoiceAttachmentAdapter
    /**
     * Adapter for the read-only grid. It is created by setImageVideoMediaEditStatus(false, ...)
     * and its data seeds the selector when editing starts.
     */
    private var adGridMediaDisplay: GridMediaDisplayAdapter? = null
    /**
     * Adapter for the editable grid, null until edit mode is first entered. Camera and album
     * results are added only here, and save reads it only when it is non-null.
     */
    private var adGridMediaSelector: GridMediaSelectorAdapter? = null

    /**
     * Null until the first fetch. The title menu fetches tasks while it is null and reuses this
     * cache afterwards.
     */
    private var relateTaskList: List<VisitCustomerRelateTask>? = null
    /**
     * Set by setData and sent with both relate and save requests. It stays 0 until data has
     * loaded.
     */
    private var planID: Int = 0
    /**
     * Deep copy of the server's file list, taken before the adapters receive the live items, so
     * later edits leave it as loaded. Save refuses to run while it is null.
     */
    private var oldFileList: List<VisitCustomerFile>? = null
    /**
     * Built in setData. It stays null before data arrives, so an address tap does nothing until
     * then.
     */
    private var visitPlanMapPreview: VisitPlanMapPreview? = null
    /**
     * IDs of tasks confirmed as related. Cancelling the relate dialog restores each task's flag
     * from this set. It is rebuilt from the cached list's flags on each update.
     */
    private val relateTaskSelectedIDSet: MutableSet<Int> = LinkedHashSet()

    /**
     * Company key passed to the presenter when tasks are fetched. It is empty until setData runs.
     */
    private var pkCompany: String = ""

    init {
        adVisitCustomerVoiceAttachment = VisitCustomerVoiceAttachmentAdapter()
        // Voice recordings are listed vertically in one column, and the adapter is attached once
        // here for the object's lifetime.
        mActivity.findViewById<RecyclerView>(R.id.mRvVoiceAttachment).let { recyclerView ->
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(mActivity)
            recyclerView.adapter = adVisitCustomerVoiceAttachment
        }

        // The first tap asks the presenter for tasks, and setRelateTaskData then opens the dialog.
        // Later taps open it straight from the cached list. The listener is attached for every
        // user type, but only types 1 and 2 get the menu text.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            if (relateTaskList != null) {
                showRelateTaskDialog()
            } else {
                presenter.getCompletedTasksInWeekEvent(pkCompany)
            }
        }

        // Tapping the name plays the recording. Tapping delete removes the item from the list, so
        // save no longer sends it, and then deletes the file at its src.
        adVisitCustomerVoiceAttachment.setOnItemChildClickListener { _, view, position ->
            val item = adVisitCustomerVoiceAttachment.getItem(position)

            when (view.id) {
                R.id.mTvName -> {
                    mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).play(item.src)
                }
                R.id.mIbDelete -> {
                    adVisitCustomerVoiceAttachment.remove(item)
                    FileUtils.deleteFile(item.src)
                }
            }
        }

        // Posts the plan's map preview event and closes this screen, leaving whatever subscribes
        // to the event to show the map.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddress).setOnClickListener {
            visitPlanMapPreview?.let {
                EventBusUtils.post(it)
                mActivity.finish()
            }
        }

        // Lets the user reload through the presenter by tapping the loading view's empty layout.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { presenter.retry() }

        // The loading state stays up until setData hides it or onFailure switches it to the error
        // state.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEdit).setOnClickListener { updateOperateStatus(true) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRecording).setOnClickListener { showRecordingDialog() }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTakePhotos).setOnClickListener { showTakePhotosDialog() }
        // Fast repeated taps are ignored, so one burst of taps sends at most one save request.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSave).setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            editVisitPlanDetails()
        }
    }

    override fun setData(data: VisitCustomerDetails) {
        // These values are kept for later presenter calls and the address tap.
        pkCompany = data.pkCompany
        this.planID = data.planID
        visitPlanMapPreview = VisitPlanMapPreview(data.planID, data.latitude, data.longitude)

        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = data.company
        mActivity.findViewById<CompanyBusinessView>(R.id.mViewCompanyBusiness).setCompanyBusinessStatus(data.businessStatus)
        // The company type label is hidden when the lookup for agentType gives empty text.
        val typeContent = Constants.INSTANCE.getCompanyTypeByType(data.agentType)
        if (!TextUtils.isEmpty(typeContent)) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCompanyType).text = typeContent
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCompanyType).visibility = View.VISIBLE
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCompanyType).visibility = View.GONE
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvStoreCount).text = data.storeCount.toString()
        mActivity.findViewById<AppCompatTextView>(R.id.mTvMAU).text = data.monthlyActiveCount.toString()

        mActivity.findViewById<AppCompatTextView>(R.id.mTvContact).text = data.userName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContactCellphone).text = data.userPhone
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddress).text = data.address

        // Joins every accompanying user except the executor, each followed by "、". For accompanies
        // A, B and executor C this builds "A、B、". A null list gives an empty result.
        val sbAccompanies = StringBuilder()
        data.accompanies?.forEach {
            if (data.executorID != it.dalvedorUserID) {
                sbAccompanies.append(it.dalvedorUserName).append("\u3001")
            }
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvExecutor).text = data.executor
        // The last character, the trailing separator, is removed only when at least one name was
        // added, so "A、B、" becomes "A、B".
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAccompanies).text = if (sbAccompanies.isNotEmpty()) sbAccompanies.deleteCharAt(sbAccompanies.length - 1).toString() else ""
        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitPurpose).text = Constants.INSTANCE.getVisitPurposeTextByVisitPurpose(data.visitPurpose)
        // Shows visitTime, or falls back to planTime when visitTime is empty.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitTime).text = if (!DateUtils.isEmpty(data.visitTime)) DateUtils.format(data.visitTime, DateUtils.DEFAULT_FORMAT) else DateUtils.format(data.planTime, DateUtils.DEFAULT_FORMAT)
        // When leaveTime is set and checkStatus is below 2, leave time is shown in red with a tip.
        // Otherwise it uses the normal text color with no tip, and the text is empty when there is
        // no leaveTime.
        if (!DateUtils.isEmpty(data.leaveTime) && data.checkStatus < 2) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvLeaveTime).text = DateUtils.format(data.leaveTime, DateUtils.DEFAULT_FORMAT)
            mActivity.findViewById<AppCompatTextView>(R.id.mTvLeaveTime).setTextColor(ContextCompat.getColor(mActivity, R.color.color_f44_red))
            mActivity.findViewById<AppCompatTextView>(R.id.mTvLeaveApproveTip).text = "(超距离店，申请暂未通过)"
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvLeaveTime).text = if (!DateUtils.isEmpty(data.leaveTime)) DateUtils.format(data.leaveTime, DateUtils.DEFAULT_FORMAT) else ""
            mActivity.findViewById<AppCompatTextView>(R.id.mTvLeaveTime).setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text1))
            mActivity.findViewById<AppCompatTextView>(R.id.mTvLeaveApproveTip).text = ""
        }


        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitDescription).text = data.remark
        mActivity.findViewById<AppCompatEditText>(R.id.mEtVisitLog).setText(data.visitLog)

        // Copied before the same items are handed to the adapters below, so editing attachments
        // cannot change the baseline that save compares against.
        this.oldFileList = SerializableUtils.deepCopy(data.fileList)

        val lsVoice = ArrayList<VisitCustomerFile>()
        val lsImageVideo = ArrayList<VisitCustomerFile>()
        // mediaType 0 goes to the voice list, and 1 and 2 go to the grid. Any other value appears
        // in neither list, but it is still part of oldFileList.
        data.fileList.forEach {
            when (it.mediaType) {
                0 -> {
                    lsVoice.add(it)
                }
                1,
                2 -> {
                    lsImageVideo.add(it)
                }
            }
        }
        // Each data load resets both attachment areas to read-only.
        adVisitCustomerVoiceAttachment.setNewData(lsVoice)
        adVisitCustomerVoiceAttachment.setEditStatus(false)
        setImageVideoMediaEditStatus(false, lsImageVideo)

        // Only visitDalvedorUserType 1 or 2 gets the relate-task menu text and the edit controls.
        // Other types see the details read-only.
        if (data.visitDalvedorUserType == 1
            || data.visitDalvedorUserType == 2) {
            mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("关联任务")
            mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text4))
            mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
            // Starts in read mode: only the Edit button shows and the visit log is disabled.
            updateOperateStatus(false)
        } else {
            mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
        }
        // Data is fully bound, so the content replaces the loading state.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Switches the loading view to its error state and shows the exception's message.
     */
    override fun onFailure(e: RespException) {
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * The selected-ID set is rebuilt from the fresh flags before the dialog opens, so a cancel
     * restores exactly what the server reported.
     */
    override fun setRelateTaskData(data: List<VisitCustomerRelateTask>) {
        this.relateTaskList = data
        updateRelateTaskSelectedID()
        showRelateTaskDialog()
    }

    /**
     * The dialog stays open after the positive button is pressed and is closed only here. The set
     * is then rebuilt from the list's flags as they now stand, so a later cancel returns to this
     * confirmed state.
     */
    override fun relateTaskSuccess() {
        relateTaskDialog?.dismiss()
        showToast("关联任务成功")

        updateRelateTaskSelectedID()
    }

    private fun updateRelateTaskSelectedID() {
        // The set is cleared first so tasks no longer flagged drop out instead of lingering.
        relateTaskSelectedIDSet.clear()
        relateTaskList?.forEach {
            if (it.isRelatedTask) {
                relateTaskSelectedIDSet.add(it.customerTaskID)
            }
        }
    }

    /**
     * A successful save closes the screen.
     */
    override fun editSuccess() {
        showToast("保存成功")
        mActivity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without an Intent are ignored.
        if (Activity.RESULT_OK == resultCode && data != null) {
            when (requestCode) {
                REQUEST_CODE_CAMERA -> {
                    val result = CameraLauncher.getResult(data)
                    // A camera result of type 17 with an image becomes mediaType 1, and type 18
                    // with a video becomes mediaType 2. Any other result adds nothing.
                    if (result.type == 17
                        && result.image != null) {
                        val item = VisitCustomerFile()
                        item.src = result.image!!.path
                        item.fileName = result.image!!.name
                        item.mediaType = 1
                        // When the selector adapter is null, the captured file is not added
                        // anywhere.
                        adGridMediaSelector?.addItem(item)
                    } else if (result.type == 18
                        && result.video != null) {
                        val item = VisitCustomerFile()
                        item.src = result.video!!.path
                        item.fileName = result.video!!.name
                        item.mediaType = 2
                        adGridMediaSelector?.addItem(item)
                    }
                }
                REQUEST_CODE_PHOTO_ALBUM -> {
                    // Each picked path becomes a VisitCustomerFile whose type is taken from its
                    // extension.
                    val lsLocalPath: List<String> = MatisseHelper.obtainPaths(data)
                    val mediaList = ArrayList<IGridMedia>()
                    lsLocalPath.forEach { path ->
                        val item = VisitCustomerFile()
                        item.src = path
                        // Extension matching ignores case, so a path such as ".JPG" is
                        // recognised. Unrecognised paths are skipped by the mediaType check below.
                        if (path.endsWith(".jpg", true) || path.endsWith(".jpeg", true) || path.endsWith(".png", true)) {
                            item.mediaType = 1
                        } else if (path.endsWith(".mp4", true) || path.endsWith(".m4v", true)
                            || path.endsWith(".avi", true) || path.endsWith(".mpeg", true)
                            || path.endsWith(".mpg", true)
                        ) {
                            item.mediaType = 2
                        }

                        if (item.mediaType > 0) {
                            mediaList.add(item)
                        }
                    }

                    // All recognised picks are added to the selector in one call.
                    adGridMediaSelector?.addItems(mediaList)
                }
            }
        }
    }

    /**
     * The host must forward its pause and destroy callbacks so recording playback stops and its
     * resources are freed.
     */
    override fun onPause() {
        mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).pause()
    }

    override fun onDestroy() {
        mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).release()
    }

    /**
     * Each call builds a fresh 4-column grid adapter for the requested mode and seeds it with a
     * new mutable list holding the same items. The field for the other mode is not touched.
     */
    private fun setImageVideoMediaEditStatus(isEdit: Boolean, data: List<IGridMedia>?) {
        val recyclerView = mActivity.findViewById<RecyclerView>(R.id.mRvImageVideoAttachment)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        if (isEdit) {
            // The visit log's hint shows only while it is editable.
            mActivity.findViewById<AppCompatEditText>(R.id.mEtVisitLog).hint = mActivity.getString(R.string.biz_today_text_visit_plan_details_visit_log_hint)
            adGridMediaSelector = GridMediaSelectorAdapter(mActivity, null)
            recyclerView.adapter = adGridMediaSelector
            adGridMediaSelector?.setItems(data?.toMutableList())
        } else {
            mActivity.findViewById<AppCompatEditText>(R.id.mEtVisitLog).hint = ""
            adGridMediaDisplay = GridMediaDisplayAdapter()
            recyclerView.adapter = adGridMediaDisplay
            adGridMediaDisplay?.setNewData(data?.toMutableList())
        }
    }

    /**
     * Toggles the Edit button against the Recording, Take Photos and Save buttons and the visit
     * log's enabled state. Entering edit moves the grid's current items into a new selector
     * adapter. Leaving edit does not rebuild the grid; setData does that.
     */
    private fun updateOperateStatus(isEdit: Boolean) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEdit).visibility = if (isEdit) View.GONE else View.VISIBLE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRecording).visibility = if (isEdit) View.VISIBLE else View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTakePhotos).visibility = if (isEdit) View.VISIBLE else View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSave).visibility = if (isEdit) View.VISIBLE else View.GONE
        mActivity.findViewById<AppCompatEditText>(R.id.mEtVisitLog).isEnabled = isEdit
        adVisitCustomerVoiceAttachment.setEditStatus(isEdit)
        if (isEdit) {
            setImageVideoMediaEditStatus(true, adGridMediaDisplay?.data)
        }
    }

    /**
     * 显示录音dialog
     */
    private fun showRecordingDialog() {
        // The permission is only checked, not requested. Without it, a toast is shown and no
        // dialog opens.
        val granted = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
        if (granted != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启录音权限")
            return
        }

        val recordingDialog = RecordingDialog(mActivity)
        // A finished recording goes to the rename dialog, which decides whether and under which
        // name it joins the voice list.
        recordingDialog.setRecordResultListener { file: File, timeSeconds: Int ->
            showRecordingRenameDialog(file, timeSeconds)
        }
        recordingDialog.show()
    }

    /**
     * 显示录音重命名dialog
     */
    private fun showRecordingRenameDialog(file: File, timeSeconds: Int) {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_visit_plan_details_recording_rename, null)
        val mEtName = view.findViewById<EditText>(R.id.mEtName)

        // Strips every ".mp3" from the name, so "rec_1.mp3" becomes "rec_1". The result is
        // compared later to tell whether the user renamed the file.
        val oldName = file.name.replace(".mp3", "")

        mEtName.setText(oldName)
        mEtName.setSelection(mEtName.text.length)

        // Posted with a 200 ms delay, so the keyboard request runs after the dialog below has been
        // shown.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mActivity, mEtName) }, 200)

        val dialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
                .setTitle("录音保存")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null as DialogInterface.OnClickListener?)
                .setPositiveButton("确定") { _, _ -> }
                .create()
        dialog.show()

        /*
         重写确定按钮, 确保对话框不会自动消失
          */
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            // The trimmed name is used, so "  a  " becomes "a" and a name of only spaces is
            // rejected.
            var name = mEtName.text.toString()
            name = name.trim()
            if (TextUtils.isEmpty(name)) {
                showToast("名称不能为空")
                return@OnClickListener
            }

            // An unchanged name adds the file as it is. A changed name first has to pass the
            // duplicate check and the rename. Any failure leaves the dialog open for another try,
            // and cancelling adds nothing while leaving the recorded file on disk.
            if (oldName != name) {
                val newName = "$name.mp3"
                val lsVoice = adVisitCustomerVoiceAttachment.data
                for (visitCustomerFile in lsVoice) {
                    // The duplicate check compares the full "name.mp3" with each existing fileName
                    // exactly, including case.
                    if (visitCustomerFile.fileName == newName) {
                        showToast("名称不能和已有录音文件重复")
                        return@OnClickListener
                    }
                }

                // A null result or a missing file counts as failure, and nothing is added.
                val newFile = FileUtils.renameFile(file.path, newName)
                if (newFile == null || !newFile.exists()) {
                    showToast("重命名失败")
                    return@OnClickListener
                } else {

                    val item = VisitCustomerFile()
                    item.fileName = newFile.name
                    item.src = newFile.absolutePath
                    item.timeSeconds = timeSeconds
                    adVisitCustomerVoiceAttachment.addData(item)
                }
            } else {
                val item = VisitCustomerFile()
                item.fileName = file.name
                item.src = file.absolutePath
                item.timeSeconds = timeSeconds
                adVisitCustomerVoiceAttachment.addData(item)
            }

            // Reached only after an item was added, so the dialog closes only on success.
            dialog.dismiss()
        })
    }

    /**
     * 显示选择关联任务dialog
     */
    private fun showRelateTaskDialog() {
        // An empty or missing list opens no dialog and only shows a toast.
        if (relateTaskList == null || relateTaskList!!.isEmpty()) {
            showToast("暂无关联任务数据")
            return
        }

        // A new content view is built on each open and bound to the shared cached list.
        val customContentView = VisitCustomerRelateTaskView(mActivity)
        customContentView.setData(relateTaskList!!)

        relateTaskDialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
                .setView(customContentView)
                .setCancelable(false)
                .setNegativeButton("取消") { _, _ ->
                    relateTaskList!!.forEach {
                        it.isRelatedTask = relateTaskSelectedIDSet.contains(it.customerTaskID)
                    }
                }
                .setPositiveButton("确定") { _, _ -> }
                .create()
        relateTaskDialog?.show()

        /*
         重写确定按钮, 确保对话框不会自动消失
          */
        relateTaskDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            // At least one selected task is required. The request sends planID with the new and
            // old task ID lists, and the dialog stays open until relateTaskSuccess dismisses it.
            val newTaskIDs = customContentView.getTaskIDSelectedList()
            if (newTaskIDs.isEmpty()) {
                showToast("请先选择需要关联的任务")
                return@setOnClickListener
            }
            val params = LinkedHashMap<String, Any>()
            params["planID"] = planID
            params["newTaskIDs"] = newTaskIDs
            params["oldTaskIDs"] = customContentView.getOldTaskIDList()
            presenter.relateTaskEvent(params)
        }
    }

    private fun showTakePhotosDialog() {
        // Position 0 opens the camera and position 1 opens the album picker.
        val actions = ArrayList<Options>(2).apply {
            add(Options("拍摄", 0))
            add(Options("本地上传", 1))
        }

        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(actions) { _: OptionsBottomDialog, position: Int ->
            when (position) {
                0 -> {
                    //拍摄
                    CameraLauncher.forActivity(mActivity)
                            .startCamera(REQUEST_CODE_CAMERA)
                }
                1 -> {
                    //本地上传
                    /*
                    需要计算已存在的可选择数量
                     */
                    val existNum = adGridMediaSelector?.items?.size ?: 0
                    if (existNum < 9) startMatisse(9 - existNum) else showToast("最多选择9个")
                }
            }
        }
        dialog.show()
    }

    /**
     * matisse选择图片和视频
     */
    private fun startMatisse(maxSelectable: Int) {
        // Opens the picker for PNG, JPEG, MP4, AVI and MPEG files, capped at maxSelectable. The
        // picked paths return through onActivityResult under REQUEST_CODE_PHOTO_ALBUM.
        Matisse.from(activity)
                .choose(EnumSet.of(MimeType.PNG, MimeType.JPEG, MimeType.MP4, MimeType.AVI, MimeType.MPEG), false)
                .theme(com.dalvedor.android.R.style.Matisse_Dalvedor)
                .countable(true)
                .captureStrategy(MatisseHelper.getOptions())
                .maxSelectable(maxSelectable)
                .gridExpectedSize(activity.resources.getDimensionPixelSize(com.dalvedor.android.R.dimen.grid_expected_size))
                .spanCount(1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_PHOTO_ALBUM)

    }

    private fun editVisitPlanDetails() {
        // oldFileList is set only by setData, so saving before data has loaded is refused.
        if (oldFileList == null) {
            showToast("数据错误")
            return
        }

        // The visit log is trimmed before sending, and voice files come first in the list.
        val visitLog = mActivity.findViewById<AppCompatEditText>(R.id.mEtVisitLog).text.toString().trim()
        val lsFile = ArrayList<VisitCustomerFile>()
        lsFile.addAll(adVisitCustomerVoiceAttachment.data)
        // The selector exists once edit mode has been entered, which is the only state in which
        // the Save button is visible.
        if (adGridMediaSelector != null) {
            // Each grid item is cast to VisitCustomerFile. Every item this class puts in the grid
            // is one, and any other type would make the cast throw.
            val newItems: List<VisitCustomerFile> = adGridMediaSelector!!.items.map { it as VisitCustomerFile }
            lsFile.addAll(newItems)
        }

        // The presenter gets both the current files and the original copy, so it can work out what
        // was added or removed.
        presenter.saveVisitPlanDetails(planID, visitLog, lsFile, oldFileList!!)
    }
}
