/*
 * Collects a leave-store approval request (a leave time, a reason and up to ten photos) and
 * submits it as an approval task. It has two modes. With an ApproveVisitPlanTask extra, the user
 * fills everything in; photos are taken with the camera, compressed, uploaded, and their server
 * paths are stored before submission. With an approval record ID above zero, the stored task is
 * reloaded and shown read-only, and only the reason has to be entered again. approveTask is the
 * shared state: the time picker writes leaveTime, checkInfo writes description, the upload writes
 * imageList, and createApproveTask serializes the whole object.
 */
package com.dalvedor.android.biz.today.visitplan.apply

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.ApproveSubmitEvent
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import top.zibin.luban.Luban

/**
 * 拜访计划
 * 离店申请
 */
class VisitPlanLeaveStoreApplyActivity : BizActivity() {

    /**
     * Holds the local paths of the compressed photos, and these items are what uploadFile sends.
     * In record-ID mode handleApproveData swaps the RecyclerView to a display adapter, so this
     * adapter is no longer shown.
     */
    private lateinit var mAdGridMediaSelector: GridMediaSelectorAdapter

    /**
     * Created in initView and passed to MatisseHelper; after a capture result its currentPhotoPath
     * gives the photo file to compress.
     */
    private var mMediaStoreCompat: MediaStoreCompat? = null

    /**
     * The request that is serialized as SourceData; it stays null if neither extra is supplied.
     */
    private var approveTask: ApproveVisitPlanTask? = null

    /**
     * Zero means a new request; any positive value switches the screen to record mode.
     */
    private var approveRecordID: Int = 0

    companion object {

        private const val EXTRA_APPROVE_TASK = "extraApproveTask"
        private const val EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID"
        /**
         * Caps the selector adapter and is checked again before launching the camera.
         */
        private const val MAX_MEDIA_COUNT = 10
        private const val REQUEST_CODE_CAPTURE = 16


        /**
         * The task travels as a Serializable extra, because initData reads it back with
         * getSerializableExtra.
         */
        fun createIntent(context: Context, approveTask: ApproveVisitPlanTask): Intent {
            val intent = Intent(context, VisitPlanLeaveStoreApplyActivity::class.java)
            intent.putExtra(EXTRA_APPROVE_TASK, approveTask)
            return intent
        }

        /**
         * 根据审批记录ID生成进入当前Activity的Intent
         */
        fun createIntent(context: Context, approveRecordID: Int): Intent {
            val intent = Intent(context, VisitPlanLeaveStoreApplyActivity::class.java)
            intent.putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID)
            return intent
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_visit_plan_leave_store_apply

    /**
     * Uses a four-column grid; the adapter's add-item callback is what opens the camera through
     * registerMediaSelectorListener.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mMediaStoreCompat = MediaStoreCompat(this)

        val rvMedia = findViewById<RecyclerView>(R.id.mRvMedia)
        rvMedia.isNestedScrollingEnabled = false //去掉滚动阻尼
        rvMedia.layoutManager = GridLayoutManager(mContext, 4)
        mAdGridMediaSelector = GridMediaSelectorAdapter(mContext
        ) { registerMediaSelectorListener() }
        rvMedia.adapter = mAdGridMediaSelector
        mAdGridMediaSelector.setMaxCount(MAX_MEDIA_COUNT)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).setOnClickListener { showLeaveStoreTimeDialog() }
        findViewById<AppCompatButton>(R.id.mBtnCommit).setOnClickListener { checkInfo() }
    }

    /**
     * Permissions are only checked, never requested, so the user gets a toast and nothing opens
     * until they grant them in settings. The camera starts only while fewer than MAX_MEDIA_COUNT
     * items exist, so a tap at ten items does nothing.
     */
    private fun registerMediaSelectorListener() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
            return
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启存储权限")
            return
        }
        if (mAdGridMediaSelector.items.size < MAX_MEDIA_COUNT) {
            MatisseHelper.startWithSelector(this, mMediaStoreCompat, REQUEST_CODE_CAPTURE)
        }
    }

    /**
     * In record mode any task extra is overwritten later by handleApproveData once the reload
     * succeeds.
     */
    override fun initData() {
        approveTask = intent.getSerializableExtra(EXTRA_APPROVE_TASK) as ApproveVisitPlanTask?

        // 有审批记录ID时，重新加载审批数据
        approveRecordID = intent.getIntExtra(EXTRA_APPROVE_RECORD_ID, 0)
        if (approveRecordID > 0) getApproveData()
    }

    /**
     * Only a successful capture with a non-empty photo path reaches compression; cancelled
     * captures are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (mMediaStoreCompat == null || TextUtils.isEmpty(mMediaStoreCompat?.currentPhotoPath)) return

            pictureCompress(mMediaStoreCompat!!.currentPhotoPath)
        }
    }

    /**
     * 加载审批申请，根据审批id
     */
    private fun getApproveData() {
        // The response carries the task as a JSON string in sourceData, and it is parsed on the io
        // thread. bindUntilEvent drops the result if the activity is destroyed first.
        VisitPlanApiService.getInstance(mContext).getApproveSourceData(approveRecordID)
            .map { JsonUtils.fromJson3<ApproveVisitPlanTask>(it.sourceData, ApproveVisitPlanTask::class.java) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<ApproveVisitPlanTask>() {

                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: ApproveVisitPlanTask) {
                    dismissLoading()

                    handleApproveData(data)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()

                    handleApproveFailureData()
                }

            })
    }

    /**
     * Replaces approveTask with the loaded one and disables the time field, so its click listener
     * no longer opens the picker. A null imageList gives an empty grid.
     */
    private fun handleApproveData(data: ApproveVisitPlanTask) {
        this.approveTask = data

        // 根据审批填充界面
        findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).isEnabled = false //不可以编辑
        findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).text = DateUtils.formatDate(data.leaveTime, DateUtils.DISPLAY_PATTERN)
        findViewById<AppCompatEditText>(R.id.mEtDescription).setText(data.description)

        val rvMedia = findViewById<RecyclerView>(R.id.mRvMedia)
        rvMedia.isNestedScrollingEnabled = false //去掉滚动阻尼
        rvMedia.layoutManager = GridLayoutManager(mContext, 4)
        val gridMediaDisplay = GridMediaDisplayAdapter()
        rvMedia.adapter = gridMediaDisplay
        val mediaItems = ArrayList<SimpleMediaItem>() //初始化图片
        data.imageList?.forEach { mediaItems.add(SimpleMediaItem(GlideUtils.resolveUrl(it))) }
        gridMediaDisplay.setNewData(mediaItems.toMutableList<IGridMedia>())
    }

    /**
     * 显示数据出错，重试
     */
    private fun handleApproveFailureData() {
        // The dialog cannot be cancelled, so the user must either leave the screen or retry; each
        // retry calls getApproveData again.
        AlertDialog.Builder(mContext)
            .setCancelable(false)
            .setMessage("获取数据失败，请重新获取。")
            .setNegativeButton("退出") { _, _ ->
                finish()
            }
            .setPositiveButton("重新获取") { _, _ ->
                getApproveData()
            }.show()
    }


    /**
     * 显示离店时间选择器
     */
    private fun showLeaveStoreTimeDialog() {
        // The picker range runs from six days back to now, keeping the time of day. For example,
        // opened on the 10th at 15:00, the earliest selectable moment is the 4th at 15:00.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.DATE, -6) //只能申请近六天内的

        // Writes both the visible text and approveTask.leaveTime; if approveTask is null only the
        // text changes, and checkInfo later rejects the null task.
        val pvTime = TimePickerBuilder(mContext) { date, _ ->
            findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).text = DateUtils.format(date, DateUtils.DISPLAY_PATTERN)
            approveTask?.leaveTime = DateUtils.date2String(date)
        }.setType(booleanArrayOf(true, true, true, true, true, false)) //显示年月日时分
            .setLabel("", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setRangDate(startDate, Calendar.getInstance())
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()

        // The picker opens at the time already shown in the field, parsed with DISPLAY_PATTERN, or
        // at the current time when the field is empty.
        val selectDate = Calendar.getInstance()
        val now = DateUtils.getCurrentTime(DateUtils.DISPLAY_PATTERN)
        val value = findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).text
        selectDate.time = DateUtils.parseDate(if (!TextUtils.isEmpty(value)) value.toString() else now)
        pvTime.setDate(selectDate)
        pvTime.show()
    }

    // 压缩图片
    private fun pictureCompress(originalPath: String) {
        // Compression runs on the io thread and names each output file from the current
        // millisecond with a .png suffix.
        val outPath = AppDirectories.getImagesDir()
        Flowable.just(originalPath)
            .observeOn(Schedulers.io())
            .map { path ->
                Luban.with(mContext).load(path)
                    .ignoreBy(700)       // 设置压缩值
                    .setRenameListener { System.currentTimeMillis().toString() + ".png" }  // 返回图片文件名
                    .setTargetDir(outPath)      // 设置压缩图片临时输出文件夹
                    .get()             // 开始压缩
            }
            .map { files -> if (files.size > 0) files[0].absolutePath else "" }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError { showToast("压缩图片出错") }
            .subscribe({ filePath -> if (!TextUtils.isEmpty(filePath)) mAdGridMediaSelector.addItem(SimpleMediaItem(filePath)) else showToast("压缩图片出错") }, { })
    }

    /**
     * 检查填入的信息
     */
    private fun checkInfo() {
        // In record mode only the reason is required: the time, the photos and the upload are all
        // skipped, and the loaded task is resubmitted with the new description.
        val description = findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim()
        // The description is written before validation, so the task keeps the latest text even
        // when a check below fails.
        approveTask?.description = description // 记录设置的信息

        if (approveRecordID > 0) {
            if (TextUtils.isEmpty(description)) {
                showToast("请输入申请理由")
                return
            }

            // 直接提交
            createApproveTask(description)
            return
        }

        // A new request needs, in this order, a time, a reason, at least one photo and a non-null
        // task before the upload starts.
        if (TextUtils.isEmpty(findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).text.toString().trim())) {
            showToast("请选择离店时间")
            return
        }

        if (TextUtils.isEmpty(description)) {
            showToast("请输入申请理由")
            return
        }
        if (mAdGridMediaSelector.items.isEmpty()) {
            showToast("请上传图片")
            return
        }

        if (approveTask == null) {
            showToast("数据错误")
            return
        }
        uploadFile(description)
    }

    private fun uploadFile(description: String) {
        // Paths are sent in adapter order, and the progress text counts them, for example "2 / 5".
        val paths = ArrayList<String>(mAdGridMediaSelector.items.size)
        for (i in mAdGridMediaSelector.items) {
            paths.add(i.path)
        }
        FileUploader.getInstance().upload(paths, object : UploadCallback {
            override fun onStart() {
                showLoading("上传文件：0 / ${paths.size}")
            }

            override fun onProgress(success: Int, total: Int) {
                updateLoading("上传文件：$success / $total")
            }

            // The server paths replace imageList completely, and the loading dialog stays open
            // into createApproveTask, whose onStart only changes its text.
            override fun onSuccess(fastDFSList: List<FastDFS>) {
                val pathList = ArrayList<String>(fastDFSList.size)
                fastDFSList.forEach { pathList.add(it.path) }
                approveTask?.imageList = pathList
                createApproveTask(description)
            }

            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：${e.message}")
            }
        })
    }

    /**
     * 提交审批
     * @param description 审批描述
     */
    private fun createApproveTask(description: String) {
        // The payload has three keys; approveType 2 marks a leave-store request, and SourceData is
        // the whole task as JSON.
        val dataHandler = HashMap<String, Any>(3)
        dataHandler["approveType"] = 2 // 离店申请
        dataHandler["SourceData"] = JsonUtils.toJson3(approveTask)
        dataHandler["Description"] = description

        VisitPlanApiService.getInstance(mContext).createApproveTask(dataHandler)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                override fun onStart() {
                    updateLoading("提交中...")
                }

                // Posts ApproveSubmitEvent so that listeners elsewhere can refresh, then closes
                // the screen.
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交审批成功")
                    EventBusUtils.post(ApproveSubmitEvent())
                    finish()
                }

                // On failure the entered data stays on screen, but pressing commit again goes
                // through checkInfo and uploads the photos again.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }


    /**
     * The reference is cleared after super.onDestroy, once the subscriptions bound to DESTROY have
     * been disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMediaStoreCompat = null
    }
}
