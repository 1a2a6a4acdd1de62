/*
 * Displays a single certificate photo that can be picked, previewed, compressed and deleted. The
 * layout is edit or detail mode. A compressed local path, when set, takes priority over the server
 * path for both display and preview. initParams sets the photo type and default image, and
 * setImagePath shows a server image. Tapping an empty photo in edit mode posts the type and opens
 * the picker. The host then passes the picked path to obtainPathResult, which compresses it off
 * the main thread and displays the result. Deleting resets the view, clears both paths and removes
 * the compressed copy.
 */
package com.dalvedor.android.biz.customer.archives.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.biz_customer_layout_customer_archives_certificate_photo.view.*
import top.zibin.luban.Luban

/**
 * 客战档案 -证件图片
 */
class CustomerArchivesCertificatePhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 当前图片类型
     */
    private var imageType: Int = 0

    /**
     * 默认图片
     */
    private var defaultImageResID: Int = 0

    /**
     * true:编辑状态
     * false:详情状态
     *
     */
    private var isEdit: Boolean = false

    /**
     * 本地图片地址
     */
    private var localImagePath: String = ""

    /**
     * 本地图片原地址
     */
    private var localOriginalImagePath: String = ""

    /**
     * 网络图片地址
     */
    private var serverImagePath: String = ""

    /**
     * The layout is inflated into this view itself, and the click listeners are set once for its
     * lifetime.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_archives_certificate_photo, this)

        mIvDisplayImage.setOnClickListener {
            onDisplayImageClick(context, it)
        }
        mIvDelete.setOnClickListener {
            onDeleteClick(context, it)
        }
    }

    /**
     * 删除点击事件
     */
    private fun onDeleteClick(context: Context, it: View?) {
        AlertDialog.Builder(context)
            .setMessage("确定删除此照片？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> onDeleteConfirmed() }
            .show()
    }

    /**
     * 图片点击
     */
    private fun onDisplayImageClick(context: Context, it: View?) {
        // An empty path opens the picker; otherwise a preview opens. For example, with an empty
        // local path and a server name, the preview shows the URL built from that name.
        val imagePath = getUrlByFileName()
        if (TextUtils.isEmpty(imagePath)) {
            openGallery()
        } else {
            ImagePreviewActivity.start(context, imagePath)
        }
    }

    /**
     * 点击删除确定按钮
     */
    private fun onDeleteConfirmed() {
        visitImageDelete()
    }

    /**
     * 初始参数
     * @param imageType 图片类型
     * @param defaultImageResID 默认图片
     * @param isEdit true:编辑状态，false:详情状态
     */
    fun initParams(imageType: Int, isEdit: Boolean, defaultImageResID: Int) {
        this.imageType = imageType
        this.defaultImageResID = defaultImageResID
        this.isEdit = isEdit
        // The default image is shown immediately, so initParams should run before setImagePath,
        // which would otherwise be overwritten.
        mIvDisplayImage.setImageResource(defaultImageResID)
    }

    /**
     * 设置图片地址
     * @param path 服务器地址
     * @param isEdit true:编辑状态，false:详情状态
     */
    fun setImagePath(path: String, isEdit: Boolean) {
        this.serverImagePath = path
        // This call also overrides the edit flag from initParams. A non-empty local path still
        // wins over the new server path when displayed.
        this.isEdit = isEdit
        visitImageDisplay()
    }

    /**
     * 获取本地图片地址
     */
    fun getLocalImagePath() = localImagePath

    /**
     * 获取服务器图片地址
     */
    fun getServerImagePath() = serverImagePath

    /**
     * 获取图片地址：优先本地图片，否则为服务器图片
     */
    private fun getUrlByFileName(): String {
        return if (!TextUtils.isEmpty(localImagePath)) {
            localImagePath
        } else GlideUtils.getImageUrlByFileName(serverImagePath)
    }

    /**
     * 图片删除
     */
    private fun visitImageDelete() {
        mIvDisplayImage.setImageResource(defaultImageResID)
        mIvDelete.visibility = View.GONE
        // The compressed file is deleted before the paths are cleared, because deleteImageFile
        // reads the current paths. The originally picked file is kept.
        deleteImageFile(false)
        localImagePath = ""
        serverImagePath = ""
    }

    /**
     * 图片显示
     */
    private fun visitImageDisplay() {
        val pictureName = getUrlByFileName()
        if (TextUtils.isEmpty(pictureName)) {
            // With nothing to show, the delete icon's visibility is left unchanged.
            return
        }
        GlideUtils.loadImageWithPlaceholderAndError(
            context,
            mIvDisplayImage, pictureName,
            R.color.color_base_bg6, R.color.color_base_bg6
        )
        mIvDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
    }


    /**
     * 打开相册
     */
    private fun openGallery() {
        // In detail mode, tapping an empty photo does nothing.
        if (!isEdit) {
            return
        }
        EventBusUtils.post(CustomerArchivesImageTypeEvent(imageType))
        // The event carrying this view's image type is posted before the picker opens. The picker
        // allows one image and uses REQUEST_CODE_CAPTURE. The context must be a BaseActivity, or
        // the cast throws.
        MatisseHelper.start(context as BaseActivity, 1, REQUEST_CODE_CAPTURE)
    }

    //---------------图片压缩选-----------------

    /**
     * 图片压缩
     */
    private fun pictureCompress(originalPath: String) {
        val outputPath = AppDirectories.getImagesDir()
        // Compression runs on the IO thread and the result is handled on the main thread. The
        // stream ends when the host activity is destroyed, and the context must be an
        // RxAppCompatActivity. Errors show a toast, and the empty error consumer keeps them from
        // crashing.
        Flowable.just(originalPath)
            .observeOn(Schedulers.io())
            .map { compressFiles(this, outputPath, it) }
            .map { extractFirstPath(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError { showCompressError(it) }
            .subscribe({ compressPath -> onCompressed(this, compressPath) }, { })
    }

    private fun compressFiles(
        view: CustomerArchivesCertificatePhotoView,
        outputPath: String,
        compressPath: String
    ): List<File> {
        // Luban leaves files no larger than 300 KB uncompressed, so the returned path may be the
        // original file. That is why deleteImageFile compares the two paths.
        return Luban.with(view.context)
            .load(compressPath)
            .ignoreBy(300)
            .setRenameListener { generateCompressedFileName(it) }
            .setTargetDir(outputPath)
            .get()
    }

    /**
     * 生成压缩文件的名字
     */
    private fun generateCompressedFileName(path: String): String {
        // 使用当前时间戳作为文件名
        val currentTime = System.currentTimeMillis().toString()
        // Every compressed file is named after the current millisecond time with a .png suffix,
        // whatever its source format.
        return "$currentTime.png"
    }

    /**
     * 获取List中第一个路径
     */
    private fun extractFirstPath(it: List<File>?): String {
        // A null or empty result becomes an empty string, which onCompressed reports as a failure.
        return if (it.isNullOrEmpty()) "" else it[0].absolutePath
    }

    private fun showCompressError(it: Throwable) {
        ToastUtils.show("压缩图片出错")
    }

    /**
     * 压缩完成回调
     * @param view
     * @param compressPath 压缩后的图片地址
     */
    private fun onCompressed(view: CustomerArchivesCertificatePhotoView, compressPath: String) {
        if (!TextUtils.isEmpty(compressPath)) {
            // Setting the local path before displaying makes the compressed image win over any
            // server image.
            view.localImagePath = compressPath
            view.visitImageDisplay()
        } else {
            ToastUtils.show("压缩图片出错")
        }
    }

    /**
     * 图片压缩
     * @param path 原始图片地址
     */
    fun obtainPathResult(path: String) {
        // The original path is kept so that deleteImageFile(true) can remove the picked file
        // later.
        localOriginalImagePath = path
        pictureCompress(path)
    }

    //---------------图片压缩选-----------------

    /**
     * 删除图片文件
     * @param isDeleteOriginal true:删除原始图片
     */
    fun deleteImageFile(isDeleteOriginal: Boolean) {
        try {
            // When the flag is true, the picked original is removed as well. The compressed copy
            // is removed only when its path differs from the original, so an uncompressed pick is
            // never deleted unless the flag asks for it. Failures are printed and not rethrown.
            if (isDeleteOriginal) {
                FileUtils.deleteFile(localOriginalImagePath)
            }
            if (!TextUtils.equals(localOriginalImagePath, localImagePath)) {
                FileUtils.deleteFile(localImagePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The picker is started with this request code.
         */
        const val REQUEST_CODE_CAPTURE = 0x11
    }
}
