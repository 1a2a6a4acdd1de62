/*
 * Lets a user apply for approval of a store-visit departure by picking a leave time, typing a
 * reason and attaching one camera photo, then submits it as an approval task. The task arrives
 * serialized in the launching intent, and its storeVisit object is the shared state: the time
 * picker writes leaveStoreTime, the upload callback writes leaveStoreImagePath, and the whole task
 * is sent as JSON. Submission runs in a fixed order: checkInfo validates, uploadImages sends the
 * photo, and only a successful upload leads to submitApproval. On success an ApproveEvent is
 * posted and the screen closes.
 */
package com.dalvedor.android.biz.today.storevisit.leave

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.ApproveEvent
import com.dalvedor.android.biz.today.storevisit.leave.model.ApproveStoreVisitTask
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import top.zibin.luban.Luban

/**
 * Description: 外勤任务-离店审批申请
 */
class StoreVisitLeaveStoreApplyActivity : BizActivity() {

    /**
     * Holds the camera capture target; onActivityResult reads its currentPhotoPath, and it is
     * cleared in onDestroy.
     */
    private var mediaStoreCompat: MediaStoreCompat? = null
    private lateinit var mediaSelectorAdapter: GridMediaSelectorAdapter
    /**
     * Read from the intent in initData and mutated in place until it is serialized by
     * submitApproval.
     */
    private var approveStoreVisitTask: ApproveStoreVisitTask? = null
    /**
     * Last compressed photo path; it is only written, and the adapter item is built from it.
     */
    private var compressedImagePath = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_store_visit_leave_store_apply

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mediaStoreCompat = MediaStoreCompat(this)
        val rvMedia = findViewById<RecyclerView>(R.id.mRvMedia)
        rvMedia.isNestedScrollingEnabled = false
        rvMedia.layoutManager = GridLayoutManager(mContext, 3)
        // The adapter's callback opens the camera, and maxCount caps the grid at MAX_MEDIA_COUNT.
        mediaSelectorAdapter = GridMediaSelectorAdapter(mContext) {
            openMediaPicker()
        }
        rvMedia.adapter = mediaSelectorAdapter
        mediaSelectorAdapter.maxCount = MAX_MEDIA_COUNT
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).setOnClickListener {
            showLeaveStoreTimeDialog()
        }
        findViewById<AppCompatButton>(R.id.mBtnCommit).setOnClickListener { checkInfo() }
    }

    override fun initData() {
        intent.apply {
            // A non-null cast, so this screen expects to be started through createIntent.
            approveStoreVisitTask =
                getSerializableExtra(EXTRA_APPROVE_STORE_VISIT_TASK) as ApproveStoreVisitTask
        }
        approveStoreVisitTask?.storeVisit?.apply {
            // Flags the visit as a leave operation, and this flag travels inside SourceData on
            // submit.
            isLeaveStoreOperation = 1
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture for this screen's own request code, with a non-empty photo
        // path, starts compression.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            mediaStoreCompat?.takeIf {
                !TextUtils.isEmpty(it.currentPhotoPath)
            }?.apply {
                upLoadImage(currentPhotoPath)
            }
        }
    }

    /**
     * Camera permission is checked before storage, so only one missing permission is reported per
     * tap. A new capture starts only while the grid is empty, which keeps at most one photo.
     */
    private fun openMediaPicker() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
            return
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启存储权限")
            return
        }
        if (mediaSelectorAdapter.items.size < 1) {
            MatisseHelper.startWithSelector(this, mediaStoreCompat, REQUEST_CODE_CAPTURE)
        }
    }

    /**
     * 显示离店时间选择弹窗
     */
    private fun showLeaveStoreTimeDialog() {
        // Both the task and its visit must exist, because the visit's createTime is the earliest
        // allowed leave time.
        approveStoreVisitTask ?: return
        approveStoreVisitTask?.storeVisit ?: return
        val minDate = Calendar.getInstance()
        minDate.timeInMillis = DateUtils.parseTime(approveStoreVisitTask!!.storeVisit!!.createTime)
        val maxDate = Calendar.getInstance()
        // The range is also enforced by setRangDate, and this callback re-checks it before storing
        // a value: the shown text uses LONG_PATTERN while the stored value uses date2String's
        // default pattern.
        val pickerView = TimePickerBuilder(mContext) { date, _ ->
            if (date.time < minDate.timeInMillis) {
                showToast("离店时间不能小于到店时间（${approveStoreVisitTask!!.storeVisit?.createTime}）")
            } else if (date.time > maxDate.timeInMillis) {
                showToast("离店时间不能大于当前时间")
            } else {
                findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).text =
                    DateUtils.date2String(date, DateUtils.LONG_PATTERN)
                approveStoreVisitTask!!.storeVisit!!.leaveStoreTime = DateUtils.date2String(date)
            }
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setRangDate(minDate, maxDate)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()
        val now = Calendar.getInstance()
        // Opening the dialog with no leave time already stores the current time, so checkInfo's
        // time check passes even if the user cancels the picker.
        if (TextUtils.isEmpty(approveStoreVisitTask!!.storeVisit!!.leaveStoreTime)) {
            approveStoreVisitTask!!.storeVisit!!.leaveStoreTime = DateUtils.getCurTimeString()
        }
        now.time = DateUtils.parseDate(approveStoreVisitTask!!.storeVisit!!.leaveStoreTime)
        pickerView.setDate(now)
        pickerView.show()
    }

    private fun upLoadImage(cameraFilePath: String) {
        val compressImageDirectory = AppDirectories.getImagesDir()
        // Compression runs on the IO thread and the result is delivered on the main thread. The
        // chain is dropped on DESTROY, so a late result cannot touch a destroyed view.
        Flowable.just(cameraFilePath)
            .subscribeOn(Schedulers.io())
            .map { path ->
                compressImage(
                    compressImageDirectory,
                    path
                )
            }
            .map(::getFirstFilePath)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError { showToast("压缩图片出错") }
            .subscribe({
                if (!TextUtils.isEmpty(it)) {
                    compressedImagePath = it
                    mediaSelectorAdapter.addItem(SimpleMediaItem(compressedImagePath))
                } else {
                    showToast("压缩图片出错")
                }
            }, { })
    }

    /**
     * Luban's synchronous get() blocks, which is why it is only called from the IO-thread map
     * above.
     */
    private fun compressImage(
        compressImageDirectory: String,
        cameraFilePath: String
    ): List<File> = Luban.with(mContext)
        .load(cameraFilePath)
        .ignoreBy(700)
        .setRenameListener { path -> createCompressedFileName(path) }
        .setTargetDir(compressImageDirectory)
        .get()

    /**
     * 生成压缩后的文件名
     */
    private fun createCompressedFileName(filePath: String): String =
        "${System.currentTimeMillis()}.png"

    /**
     * An empty result list yields an empty string, which the subscriber reports as a compression
     * error.
     */
    private fun getFirstFilePath(compressedFiles: List<File>): String =
        if (compressedFiles.isNotEmpty()) compressedFiles[0].absolutePath else ""

    /**
     * 检查相关必要信息及有无填写
     */
    private fun checkInfo() {
        // Checks run in a fixed order (leave time, trimmed reason, photo), so only the first
        // missing item is reported.
        val storeVisit = approveStoreVisitTask?.storeVisit ?: return
        if (DateUtils.isEmpty(storeVisit.leaveStoreTime)) {
            showToast("请选择离店时间")
            return
        }
        val reason = findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim()
        if (TextUtils.isEmpty(reason)) {
            showToast("请输入申请理由")
            return
        }
        if (mediaSelectorAdapter.items.isEmpty()) {
            showToast("请上传离店照片")
            return
        }
        uploadImages(reason)
    }

    private fun uploadImages(
        reason: String
    ) {
        // With MAX_MEDIA_COUNT at 1, the list holds one path, and the labels read "0 / 1" and then
        // "1 / 1".
        val paths = ArrayList<String>(1)
        mediaSelectorAdapter.items.forEach { paths.add(it.path) }
        FileUploader.getInstance().upload(paths, false, object : UploadCallback {
            override fun onStart() {
                showLoading("上传图片：0 / ${paths.size}")
            }

            override fun onProgress(index: Int, count: Int) {
                updateLoading("上传图片：$index / $count")
            }

            // Only the first returned file's path is stored. If the list is empty, the approval is
            // still submitted, without an image path.
            override fun onSuccess(images: List<FastDFS>) {
                if (images.isNotEmpty()) {
                    approveStoreVisitTask!!.storeVisit!!.leaveStoreImagePath = images[0].path
                }
                // The loading dialog stays open here, and submitApproval only changes its text.
                submitApproval(reason)
            }

            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：${e.message}")
            }
        })
    }

    /**
     * 提交审批
     */
    private fun submitApproval(reason: String) {
        val params: MutableMap<String, Any> = HashMap(3)
        params["approveType"] = 9
        // The serialized task carries leaveStoreTime, leaveStoreImagePath and
        // isLeaveStoreOperation as set earlier on this screen.
        val sourceData = JsonUtils.toJson3(approveStoreVisitTask)
        params["SourceData"] = sourceData
        params["Description"] = reason
        VisitPlanApiService.getInstance(mContext).createApproveTask(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    updateLoading("提交中...")
                }

                // Listeners of ApproveEvent are notified before the activity finishes.
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交审批成功")
                    EventBusUtils.post(ApproveEvent())
                    finish()
                }

                override fun onFailure(exception: ApiException) {
                    dismissLoading()
                    showToast(exception.message)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaStoreCompat = null
    }

    companion object {
        private const val MAX_MEDIA_COUNT = 1
        /**
         * Equals 17, and must match the check in onActivityResult.
         */
        private const val REQUEST_CODE_CAPTURE = 0x11
        private const val EXTRA_APPROVE_STORE_VISIT_TASK = "extraApproveStoreVisitTask"

        /**
         * Stores the task under the same key that initData reads, so callers should start the
         * screen through this method.
         */
        fun createIntent(
            context: Context,
            approveStoreVisitTask: ApproveStoreVisitTask
        ): Intent {
            val intent = Intent(context, StoreVisitLeaveStoreApplyActivity::class.java)
            intent.putExtra(EXTRA_APPROVE_STORE_VISIT_TASK, approveStoreVisitTask)
            return intent
        }
    }
}
