/*
 * Provides one photo slot of the visit form. It shows a server or local image, lets the user
 * capture, crop, compress and delete it, and exposes the compressed local path for upload. The
 * host calls initParams before openCamera, and the view casts its context to StoreVisitActivity,
 * so it works only inside that activity. A capture uses request code 17 and comes back through the
 * activity's onActivityResult into obtainPathResult. The card type (33) goes to the cropper with
 * code 18 and returns through obtainCropperPathResult, and then pictureCompress sets
 * localImagePath and redraws. VisitImageTypeEvent and VisitImageDeleteEvent tell the activity
 * which slot launched the camera and which one was cleared.
 */
package com.dalvedor.android.biz.today.storevisit.visit.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.storevisit.visit.StoreVisitActivity
import com.dalvedor.android.biz.today.storevisit.visit.event.VisitImageTypeEvent
import com.dalvedor.android.biz.today.storevisit.visit.event.VisitImageDeleteEvent
import com.dalvedor.android.biz.widget.crop.ImageCropper
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.zhihu.matisse.internal.utils.MediaStoreCompat

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_today_layout_store_visit_image.view.*

import java.io.File

import top.zibin.luban.Luban

class VisitImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mMediaStoreCompat: MediaStoreCompat? = null
    private var imageType: Int = 0
    /**
     * The capture file, the compressed file that is uploaded, the crop output, and the stored
     * server file name, in that order.
     */
    private var localOriginalImagePath: String = ""
    private var localImagePath: String = ""
    private var cropperImagePath: String = ""
    private var serverImagePath: String = ""
    private var supportDelete: Boolean = false

    companion object {
        const val REQUEST_CODE_CAPTURE = 17
        const val REQUEST_CODE_CROPPER = 18
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_store_visit_image, this)
        // Preview opens only when a local or server image exists.
        mIvDisplayImage.setOnClickListener {
            val url = getUrlByFileName()
            if (TextUtils.isEmpty(url)) {
                return@setOnClickListener
            }
            ImagePreviewActivity.start(context, url)
        }
        mTvImageType.setOnClickListener {
            openCamera()
        }
        mIvDelete.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定删除此照片？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> visitImageDelete() }
                .show()
        }
    }

    fun initParams(imageType: Int, imageTypeText: String?, mediaStoreCompat: MediaStoreCompat?) {
        this.imageType = imageType
        this.mMediaStoreCompat = mediaStoreCompat
        mTvImageType.text = imageTypeText
    }

    fun setImagePath(path: String, supportDelete: Boolean) {
        // Sets the server file name and delete permission, then redraws. An empty path leaves the
        // placeholder shown.
        this.serverImagePath = path
        this.supportDelete = supportDelete
        visitImageDisplay()
    }

    private fun visitImageDelete() {
        mIvDisplayImage.setImageDrawable(null)
        mTvImageType.visibility = View.VISIBLE
        mIvDelete.visibility = View.GONE
        // Deletes the compressed and cropped files but keeps the capture original, then tells the
        // activity to clear the stored path.
        deleteImageFile(false)
        localImagePath = ""
        serverImagePath = ""
        EventBusUtils.post(VisitImageDeleteEvent(imageType))
    }

    /**
     * A local compressed file takes priority over the server file name.
     */
    private fun getUrlByFileName(): String =
        if (!TextUtils.isEmpty(localImagePath)) {
            localImagePath
        } else {
            GlideUtils.getImageUrlByFileName(serverImagePath)
        }

    private fun visitImageDisplay() {
        val url = getUrlByFileName()
        if (TextUtils.isEmpty(url)) {
            return
        }
        GlideUtils.loadImage(context, mIvDisplayImage, url)
        mTvImageType.visibility = View.GONE
        mIvDelete.visibility = if (supportDelete) View.VISIBLE else View.GONE
    }

    fun openCamera() {
        if (mMediaStoreCompat == null) {
            ToastUtils.show("初始化相机失败")
            return
        }
        // Camera setup, camera permission and storage permission are checked in that order, and
        // the first failure toasts and stops.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("请开启相机权限")
            return
        }
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("请开启存储权限")
            return
        }
        // Posted before launching so the activity routes the result to this slot.
        EventBusUtils.post(VisitImageTypeEvent(imageType))
        MatisseHelper.startWithSelector(
            context as StoreVisitActivity,
            mMediaStoreCompat,
            REQUEST_CODE_CAPTURE
        )
    }

    private fun pictureCompress(originalPath: String) {
        val dir = AppDirectories.getImagesDir()
        val flowable = Flowable.just(originalPath)
            .observeOn(Schedulers.io())
            .map {
                // Luban skips images at or under 300 KB and writes compressed copies into the app
                // image directory under a timestamp name ending in .png.
                Luban.with(context)
                    .load(it)
                    .ignoreBy(300)
                    .setRenameListener { "${System.currentTimeMillis()}.png" }
                    .setTargetDir(dir)
                    .get()
            }
            .map { list ->
                if (list.isNullOrEmpty()) {
                    // An empty result becomes "", which the subscriber reports as an error.
                    return@map ""
                }
                list[0].absolutePath
            }
            .observeOn(AndroidSchedulers.mainThread())
        flowable.compose((context as RxAppCompatActivity).bindUntilEvent<String>(ActivityEvent.DESTROY))
            .doOnError {
                ToastUtils.show("压缩图片出错")
            }
            .subscribe({ compressPath ->
                if (!TextUtils.isEmpty(compressPath)) {
                    localImagePath = compressPath
                    visitImageDisplay()
                } else {
                    ToastUtils.show("压缩图片出错")
                }
            }, { })
    }

    fun obtainPathResult(path: String) {
        localOriginalImagePath = path
        // this image type is cropped before it gets compressed
        if (imageType == 33) {
            val source = Uri.fromFile(File(path))
            ImageCropper.startCrop(context as StoreVisitActivity, source, REQUEST_CODE_CROPPER)
        } else {
            pictureCompress(path)
        }
    }

    fun obtainCropperPathResult(path: String) {
        cropperImagePath = path
        pictureCompress(path)
    }

    fun deleteImageFile() {
        deleteImageFile(true)
    }

    private fun deleteImageFile(isDeleteOriginal: Boolean) {
        try {
            if (isDeleteOriginal) {
                FileUtils.deleteFile(localOriginalImagePath)
            }
            // Skips deleting the compressed path when it is the same file as the original, which
            // is possible when compression was skipped.
            if (!TextUtils.equals(localOriginalImagePath, localImagePath)) {
                FileUtils.deleteFile(localImagePath)
            }
            FileUtils.deleteFile(cropperImagePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty until a photo taken in this session has been compressed.
     */
    fun getLocalImagePath(): String {
        return localImagePath
    }
}
