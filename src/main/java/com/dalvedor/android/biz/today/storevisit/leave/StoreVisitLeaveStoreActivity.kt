/*
 * Records the end of a store visit: the user picks a leave time between the visit's creation time
 * and now, may take one compressed photo, then saves the visit. The StoreVisitDetails taken from
 * the intent is the shared state that the time picker, the upload and the save each write into. A
 * photo goes from takePhoto through onActivityResult to pictureCompress, which adds the compressed
 * file to the grid. On commit, checkInfo validates, then either uploads the photo and saves, or
 * only saves; a successful save posts ApproveEvent and closes the screen.
 */
package com.dalvedor.android.biz.today.storevisit.leave

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.event.LoadingEvent
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.ApproveEvent
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.trello.rxlifecycle3.android.ActivityEvent
import java.util.ArrayList
import java.util.Calendar
import top.zibin.luban.Luban
import top.zibin.luban.OnRenameListener

class StoreVisitLeaveStoreActivity : BizActivity() {
    private lateinit var adapter: GridMediaSelectorAdapter
    private var mediaStoreCompat: MediaStoreCompat? = null
    /**
     * Read from the intent in initData, then changed by the time picker and the upload callback
     * before the whole object is sent to the server.
     */
    private var storeVisitDetails: StoreVisitDetails? = null
    /**
     * Path of the most recent compressed photo; the save pipeline deletes this file once the
     * server response arrives.
     */
    private var imageCachePath = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_store_visit_leave_store

    override fun initView(savedInstanceState: Bundle?, mRootView: View?) {
        mediaStoreCompat = MediaStoreCompat(this)
        val recyclerView: RecyclerView = findViewById(R.id.mRvMedia)
        recyclerView.isNestedScrollingEnabled = false
        // Four columns per row in the media grid.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        // The adapter calls takePhoto when the user taps its add slot.
        adapter = GridMediaSelectorAdapter(mContext) { takePhoto() }
        recyclerView.adapter = adapter
        // MAX_MEDIA_COUNT is 1, so the grid holds at most one photo.
        adapter.setMaxCount(MAX_MEDIA_COUNT)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).setOnClickListener {
            showLeaveStoreTimeDialog()
        }
        findViewById<AppCompatButton>(R.id.mBtnCommit).setOnClickListener { checkInfo() }
    }

    override fun initData() {
        // The marker is removed where the department check in checkInfo leaves the photo optional.
        if (!PermissionCache.INSTANCE.isKADepartment2()) {
            findViewById<AppCompatTextView>(R.id.mTvImageInformationTitle).setCompoundDrawablesRelative(
                null,
                null,
                null,
                null
            )
        }
        storeVisitDetails =
            intent.getSerializableExtra(EXTRA_STORE_VISIT_DETAILS) as StoreVisitDetails
        // Every save sent from this screen carries this flag set to 1.
        storeVisitDetails!!.isLeaveStoreOperation = 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or a result for another request code is ignored.
        if (REQUEST_CODE_CAPTURE == requestCode && Activity.RESULT_OK == resultCode) {
            mediaStoreCompat?.let {
                // currentPhotoPath is the file MediaStoreCompat wrote the capture to; when it is
                // empty there is nothing to compress.
                if (!TextUtils.isEmpty(it.currentPhotoPath)) {
                    pictureCompress(it.currentPhotoPath)
                }
            }
        }
    }

    private fun takePhoto() {
        // Permissions are only checked, not requested; camera is checked first, so when both are
        // missing only the camera toast appears.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启存储权限")
        } else {
            // Capture opens only while the grid is empty, matching the one-photo limit.
            if (adapter.getItems().size < 1) {
                MatisseHelper.startWithSelector(this, mediaStoreCompat, REQUEST_CODE_CAPTURE)
            }
        }
    }

    private fun showLeaveStoreTimeDialog() {
        // Lower bound of the picker, parsed from the visit's createTime.
        val arriveCalendar = Calendar.getInstance()
        arriveCalendar.timeInMillis = DateUtils.parseTime(storeVisitDetails?.createTime)
        // Upper bound, fixed at the moment the dialog opens.
        val nowCalendar = Calendar.getInstance()

        val pickerView = TimePickerBuilder(mContext) { date, _ ->
            if (date.time < arriveCalendar.timeInMillis) {
                showToast("离店时间不能小于到店时间（${storeVisitDetails?.createTime}）")
            } else if (date.time > nowCalendar.timeInMillis) {
                showToast("离店时间不能大于当前时间")
            } else {
                // The label uses DATE_PATTERN while the stored value uses date2String, so the two
                // strings can differ in format.
                findViewById<AppCompatTextView>(R.id.mTvLeaveStoreTime).text =
                    DateUtils.format(date, DateUtils.DATE_PATTERN)
                storeVisitDetails?.leaveStoreTime = DateUtils.date2String(date)
            }
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setRangDate(arriveCalendar, nowCalendar)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()

        val selectedDate = Calendar.getInstance()
        // On first opening the current time is written into the details, so after the dialog has
        // opened a leave time counts as chosen in checkInfo even if the picker is dismissed.
        if (TextUtils.isEmpty(storeVisitDetails!!.leaveStoreTime)) {
            storeVisitDetails!!.leaveStoreTime = DateUtils.getCurTimeString()
        }
        selectedDate.time = DateUtils.parseDate(storeVisitDetails!!.leaveStoreTime)
        pickerView.setDate(selectedDate)
        pickerView.show()
    }

    private fun checkInfo() {
        if (storeVisitDetails == null) {
            return
        }
        // A missing leave time stops the commit before any loading is shown.
        if (DateUtils.isEmpty(storeVisitDetails!!.leaveStoreTime)) {
            showToast("请选择离店时间")
            return
        }
        // A photo is required only when isKADepartment2 is true; otherwise the commit goes on
        // without one.
        if (PermissionCache.INSTANCE.isKADepartment2()) {
            if (adapter.getItems().isEmpty()) {
                showToast("请上传离店照片")
                return
            }
        }
        // Both branches below end in dismissLoading on success or failure.
        showLoading()
        if (adapter.getItems().isNotEmpty()) {
            uploadImage()
        } else {
            addOrUpdateRealCompanyStoreVisit()
        }
        // Posted right after the asynchronous work starts, not when it finishes.
        EventBusUtils.post(LoadingEvent())
    }

    private fun uploadImage() {
        // Capacity 1 matches the one-photo limit.
        val paths: ArrayList<String> = ArrayList(1)
        for (item in adapter.getItems()) {
            paths.add(item.path)
        }
        FileUploader.getInstance().upload(paths, false, object : UploadCallback {
            override fun onStart() {
                updateLoading("上传图片：0 / " + paths.size)
            }

            override fun onProgress(progress: Int, total: Int) {
                updateLoading("上传图片：$progress / $total")
            }

            override fun onSuccess(list: List<FastDFS>) {
                if (list.isNotEmpty()) {
                    // Only the first returned path is stored; with one photo this is that photo's
                    // remote path.
                    storeVisitDetails!!.leaveStoreImagePath = list[0].path
                }
                addOrUpdateRealCompanyStoreVisit()
            }

            // The visit is not saved when the upload fails, so the user can press commit again.
            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：${e.message}")
            }
        })
    }

    private fun addOrUpdateRealCompanyStoreVisit() {
        // The map step runs on the io thread, so the cached file is deleted before the result
        // reaches the main-thread callbacks.
        StoreVisitApiService.getInstance(mContext).addOrUpdateRealCompanyStoreVisit(
            storeVisitDetails!!
        ).map {
            // 保存后删除压缩的缓存图片
            FileUtils.deleteFile(imageCachePath)
            it
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    updateLoading("正在保存...")
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("离店成功")
                    // Posted before finish so listeners are notified while this activity is still
                    // open.
                    EventBusUtils.post(ApproveEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    private fun pictureCompress(originalPath: String) {
        val path: String = AppDirectories.getImagesDir()
        // Compression runs on the io thread and the resulting path is delivered on the main
        // thread.
        Flowable.just(originalPath)
            .observeOn(Schedulers.io())
            .map {
                Luban.with(mContext)
                    .load(it)
                    .ignoreBy(700)
                    .setRenameListener(OnRenameListener { "${System.currentTimeMillis()}.png" })
                    .setTargetDir(path) // 设置压缩后文件存储位置
                    .get()
            }
            .map { if (it.isNotEmpty()) it[0].absolutePath else "" }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<String>(ActivityEvent.DESTROY))
            .doOnError {
                showToast("压缩图片出错")
            }
            .subscribe({
                if (!TextUtils.isEmpty(it)) {
                    // A later capture replaces this path, so only the newest compressed file is
                    // deleted after saving.
                    imageCachePath = it
                    adapter.addItem(SimpleMediaItem(it))
                } else {
                    showToast("压缩图片出错")
                }
            }, { })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the MediaStoreCompat reference; a capture result arriving after this is ignored by
        // the safe call in onActivityResult.
        mediaStoreCompat = null
    }

    companion object {
        private const val EXTRA_STORE_VISIT_DETAILS = "extraStoreVisitDetails"
        private const val REQUEST_CODE_CAPTURE = 17
        private const val MAX_MEDIA_COUNT = 1

        /**
         * The details travel as a Serializable extra and are read back in initData.
         */
        fun createIntent(context: Context, storeVisitDetails: StoreVisitDetails?): Intent {
            return Intent(context, StoreVisitLeaveStoreActivity::class.java).apply {
                putExtra(EXTRA_STORE_VISIT_DETAILS, storeVisitDetails)
            }
        }
    }
}
