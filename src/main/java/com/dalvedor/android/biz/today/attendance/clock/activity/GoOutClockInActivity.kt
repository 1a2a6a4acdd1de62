/*
 * Records an off-site attendance clock-in: the launching intent supplies coordinates, an address
 * and morning and afternoon status values, the user takes a photo and enters a reason, and the
 * photo is compressed, uploaded and sent with the clock-in request. createIntent writes the extras
 * that initData reads back, the photo view starts a capture that onActivityResult receives, and
 * checkInfo gates submission before uploadPhoto and goOutClock run in sequence. clockPhotoPath is
 * the shared state: empty means no photo, so capture is only offered and submission only allowed
 * according to it.
 */
package com.dalvedor.android.biz.today.attendance.clock.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService
import com.dalvedor.android.biz.today.attendance.clock.event.UpdateClockInDataEvent
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_attendance_go_out_clock_in.*
import top.zibin.luban.Luban
import top.zibin.luban.OnRenameListener

/**
 * Description :外出打卡
 */
class GoOutClockInActivity : BizActivity() {

    companion object {
        /**
         * Passed to MatisseHelper when a capture starts and matched in onActivityResult; results
         * with any other code are ignored.
         */
        private const val REQUEST_CODE_CAPTURE = 17

        /**
         * These keys are shared by createIntent and initData; renaming one side alone makes
         * initData fall back to "" or 0.
         */
        private const val EXTRA_LONGITUDE = "extraLongitude"
        private const val EXTRA_LATITUDE = "extraLatitude"
        private const val EXTRA_ADDRESS = "extraAddress"
        private const val EXTRA_AM_STATUS = "extraAMStatus"
        private const val EXTRA_AM_LEAVE_TYPE = "extraAMLeaveType"
        private const val EXTRA_PM_STATUS = "extraPMStatus"
        private const val EXTRA_PM_LEAVE_TYPE = "extraPMLeaveType"

        /**
         * @param context 上下文
         * @param longitude 经度
         * @param latitude 纬度
         * @param address 地址
         * @param amStatus 上午打卡状态
         * @param amLeaveType 上午打卡请假类型
         * @param pmStatus 下午打卡状态
         * @param pmLeaveType 下午打卡请假类型
         */
        fun createIntent(
            context: Context,
            longitude: String,
            latitude: String,
            address: String,
            amStatus: Int,
            amLeaveType: Int,
            pmStatus: Int,
            pmLeaveType: Int
        ): Intent =
            Intent(context, GoOutClockInActivity::class.java).apply {
                putExtra(EXTRA_LONGITUDE, longitude)
                putExtra(EXTRA_LATITUDE, latitude)
                putExtra(EXTRA_ADDRESS, address)
                putExtra(EXTRA_AM_STATUS, amStatus)
                putExtra(EXTRA_AM_LEAVE_TYPE, amLeaveType)
                putExtra(EXTRA_PM_STATUS, pmStatus)
                putExtra(EXTRA_PM_LEAVE_TYPE, pmLeaveType)
            }
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_attendance_go_out_clock_in

    // 拍照用的 MediaStoreCompat
    private var mediaStoreCompat: MediaStoreCompat? = null

    // 经度
    private var longitude = ""

    // 纬度
    private var latitude = ""

    // 地址
    private var address = ""

    // 上午打卡状态
    private var amStatus = 0

    // 上午打卡请假类型
    private var amLeaveType = 0

    // 下午打卡状态
    private var pmStatus = 0

    // 下午打卡请假类型
    private var pmLeaveType = 0

    // 签到照片地址
    private var clockPhotoPath = ""

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Created here so it exists before any click; after onDestroy clears it, the ?.let in the
        // photo click does nothing.
        mediaStoreCompat = MediaStoreCompat(this)
    }

    override fun initEvent() {
        mIvClockPhoto.setOnClickListener {
            // A capture starts only while no photo is held; once one is shown, the user must
            // delete it before taking another.
            if (clockPhotoPath.isEmpty())
                mediaStoreCompat?.let { MatisseHelper.startWithSelector(this, it, REQUEST_CODE_CAPTURE) }
        }

        mIbDeletePhoto.setOnClickListener {
            // Emptying the path makes checkInfo reject submission again and lets a tap on the
            // photo view start a new capture.
            clockPhotoPath = ""
            mIbDeletePhoto.visibility = View.GONE
            mIvClockPhoto.setImageResource(R.drawable.biz_today_ic_attendance_clock_in_add_photo)
        }

        mTvGoOutClock.setOnClickListener { checkInfo() }
    }

    override fun initData() {
        // A missing string extra becomes "" and a missing int becomes 0, so a launch without
        // createIntent still submits, just with empty location fields.
        longitude = intent.getStringExtra(EXTRA_LONGITUDE) ?: ""
        latitude = intent.getStringExtra(EXTRA_LATITUDE) ?: ""
        address = intent.getStringExtra(EXTRA_ADDRESS) ?: ""

        amStatus = intent.getIntExtra(EXTRA_AM_STATUS, 0)
        amLeaveType = intent.getIntExtra(EXTRA_AM_LEAVE_TYPE, 0)
        pmStatus = intent.getIntExtra(EXTRA_PM_STATUS, 0)
        pmLeaveType = intent.getIntExtra(EXTRA_PM_LEAVE_TYPE, 0)
    }

    // 检查事由
    private fun checkInfo() {
        val reason = mEtNoteInformation.text.toString()
        when {
            // The reason is tested first and trimmed, so a whitespace-only reason with no photo
            // shows only the reason toast; the upload starts only when both are present.
            reason.trim().isEmpty() -> showToast("请输入外出事由")
            clockPhotoPath.isEmpty() -> showToast("请拍摄签到图片")
            else -> uploadPhoto()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A cancelled capture leaves clockPhotoPath as it was.
            requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK -> {
                if (mediaStoreCompat?.currentPhotoPath?.isNotEmpty() == true) {
                    // The path is stored before compression so pictureCompress can read it; if
                    // compression fails or yields nothing, the subscriber resets it to empty.
                    clockPhotoPath = mediaStoreCompat?.currentPhotoPath ?: ""
                    pictureCompress()
                }
            }
        }
    }


    /**
     * 压缩图片
     */
    private fun pictureCompress() {
        // 压缩后照片保存目录
        val photoCacheFolder = AppDirectories.getImagesDir()

        // The path is handed to the io thread, where Luban writes a compressed copy named after
        // the current millisecond time into the images folder, skipping files under 700 KB. The
        // first resulting path, or "" for an empty list, returns to the main thread, and the chain
        // is disposed when the activity is destroyed.
        Flowable.just(clockPhotoPath)
            .observeOn(Schedulers.io())
            .map { paths ->
                // 使用Luban压缩
                return@map Luban.with(mContext)
                    .load(paths)
                    .ignoreBy(700)
                    .setRenameListener(OnRenameListener { t -> "${System.currentTimeMillis()}.png" })
                    .setTargetDir(photoCacheFolder)
                    .get()
            }
            .map { files ->
                // 注意如果一次上传多张照片，需要 for 循环 files,拿到每一个文件。
                return@map if (files.size > 0)
                    // Only one path was loaded, so only the first file is read.
                    files[0].absolutePath
                else
                    ""

            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError(Consumer<Throwable> {
                // This only shows the toast; the error consumer passed to subscribe is what clears
                // clockPhotoPath.
                showToast("压缩图片出错")
            })
            .subscribe(Consumer<String> {
                // An empty result is treated like a failure: the path is cleared and the same
                // toast shown.
                if (!TextUtils.isEmpty(it)) {
                    // 图片压缩成功，显示签到照片
                    setClockPhoto()
                    // The delete button appears only after a successful compression.
                    mIbDeletePhoto.visibility = View.VISIBLE
                } else {
                    clockPhotoPath = ""
                    showToast("压缩图片出错")
                }
            }, Consumer<Throwable> { clockPhotoPath = "" })
    }

    // 设置签到图片
    private fun setClockPhoto() {
        // The image is center-cropped first and then given corners with a radius of 10 pixels.
        val options = RequestOptions().apply {
            transform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                com.bumptech.glide.load.resource.bitmap.RoundedCorners(10)
            )
        }
        Glide.with(mContext)
            .load(clockPhotoPath)
            .apply(options)
            .into(mIvClockPhoto)
    }

    // 上传图片
    private fun uploadPhoto() {
        // The list holds one path, which matches onSuccess reading only index 0.
        val dataList: MutableList<String> = ArrayList()
        dataList.add(clockPhotoPath)
        // 上传图片
        FileUploader.getInstance().upload(dataList, false, object : UploadCallback {
            override fun onStart() {
                // The loading indicator stays up through both the upload and the clock-in request;
                // it is dismissed on upload failure or by goOutClock's handlers.
                showLoading()
            }

            override fun onProgress(count: Int, total: Int) {}

            override fun onSuccess(fastDFSList: List<FastDFS>) {
                // The path the uploader returns for the photo is sent as ClockInImgUrl.
                val imgPath = fastDFSList[0].path
                // 外出打卡
                goOutClock(imgPath)
            }

            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：" + e.message)
            }
        })
    }

    /**
     * 外出打卡
     * @param url 签到URL
     */
    private fun goOutClock(url: String) {
        val params = mutableMapOf<String, Any>()
        // The status and leave-type values are passed on unchanged from the intent, and ClockInWay
        // is always 1 from this screen.
        params["DalvedorUserID"] = UserCache.getUserID(mContext)
        params["AMStatus"] = amStatus
        params["AMLeaveType"] = amLeaveType
        params["PMStatus"] = pmStatus
        params["PMLeaveType"] = pmLeaveType
        // 打卡方式
        params["ClockInWay"] = 1
        params["ClockInAddress"] = address
        // 手机品牌型号
        val deviceName = String.format("%s%s", Build.BRAND, Build.MODEL)
        params["DeviceName"] = deviceName
        //系统版本
        val deviceOS = String.format("Android %s", Build.VERSION.RELEASE)
        params["DeviceOS"] = deviceOS
        params["Longitude"] = longitude
        params["Latitude"] = latitude
        // 外出事由
        val description = mEtNoteInformation.text.toString().trim()
        params["Description"] = description
        // 签到照片URL
        params["ClockInImgUrl"] = url

        // The request runs on the io thread, its result is handled on the main thread, and it is
        // disposed if the activity is destroyed first.
        AttendanceApiService.getInstance(mContext).clockIn(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(content: Any) {
                    dismissLoading()
                    // The event is posted before finish so subscribers can reload clock-in data.
                    EventBusUtils.post(UpdateClockInDataEvent())
                    showToast("打卡成功")
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy; any later photo click then skips the capture.
        mediaStoreCompat = null
    }
}
