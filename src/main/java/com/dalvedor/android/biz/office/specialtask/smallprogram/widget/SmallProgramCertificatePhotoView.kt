/*
 * Shows one editable certificate photo inside a ConstraintLayout and keeps track of where it
 * lives, both as a local compressed file and as a server path. Tapping an empty slot opens the
 * gallery picker, but only in edit mode. Tapping a filled slot opens a preview. The host activity
 * must pass the picked path to obtainPathResult. That path is compressed off the main thread, and
 * the result becomes the displayed image. The context must be both a BaseActivity and an
 * RxAppCompatActivity, because both are cast to without checks. Call initParams before
 * setImagePath so the default image and edit flag are in place.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.widget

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
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_layout_small_program_certificate_photo.view.*
import top.zibin.luban.Luban
import java.io.File

class SmallProgramCertificatePhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passed to MatisseHelper so the host activity can recognise the picker result and route
         * it back here.
         */
        const val REQUEST_CODE_CAPTURE = 0x11
    }

    /**
     * 本地图片路径
     */
    var localImagePath = ""
        private set
    /**
     * Uncompressed file picked from the gallery, kept so deleteImageFile(true) can remove it.
     */
    private var localOriginalImagePath = ""

    /**
     * 记录图片在服务端的地址
     */
    var serverImagePath = ""
        private set

    /**
     * 图片上传的类型
     */
    private var imageType = 0

    /**
     * 默认展示的图片
     */
    private var defaultImageResID = 0
    /**
     * 是否可以进行编辑
     */
    private var isEdit = false

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_small_program_certificate_photo, this)
        // An empty resolved URL means no photo yet, so a tap tries to pick one; otherwise the tap
        // previews the current image.
        mIvDisplayImage.setOnClickListener {
            val url = urlByFileName
            if (TextUtils.isEmpty(url)) {
                openGallery()
            } else {
                ImagePreviewActivity.start(context, url)
            }
        }
        mIvDelete.setOnClickListener {
            AlertDialog.Builder(context)
                    .setMessage("确定删除此照片？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> visitImageDelete() }
                    .show()
        }
    }

    fun initParams(imageType: Int, isEdit: Boolean, defaultImageResID: Int) {
        this.imageType = imageType
        this.defaultImageResID = defaultImageResID
        this.isEdit = isEdit
        mIvDisplayImage.setImageResource(defaultImageResID)
    }

    /**
     * If a local image was already picked, it still takes precedence over this server path when
     * displayed.
     */
    fun setImagePath(path: String, isEdit: Boolean){
        serverImagePath = path
        this.isEdit = isEdit
        refreshImage()
    }

    /**
     * 获取实际加载的图片地址
     */
    private val urlByFileName: String
        get() {
            // A freshly picked local file wins over the server copy; the server name is only
            // resolved to a URL when no local path exists.
            return if (!TextUtils.isEmpty(localImagePath)) {
                localImagePath
            } else {
                GlideUtils.getImageUrlByFileName(serverImagePath)
            }
        }

    private fun visitImageDelete() {
        mIvDisplayImage.setImageResource(defaultImageResID)
        mIvDelete.visibility = View.GONE
        // Passes false, so only the compressed copy is removed and the gallery original is left in
        // place.
        deleteImageFile(false)
        localImagePath = ""
        serverImagePath = ""
    }

    private fun refreshImage() {
        val url = urlByFileName
        // With nothing to show, the delete button's visibility is left unchanged.
        if (url.isNullOrEmpty()) {
            return
        }
        GlideUtils.loadImageWithPlaceholderAndError(context, mIvDisplayImage, url, R.color.color_base_bg6, R.color.color_base_bg6)
        mIvDelete.visibility = if (isEdit) VISIBLE else View.GONE
    }

    private fun openGallery() {
        // Read-only views never launch the picker, even when empty.
        if (!isEdit) {
            return
        }
        // Announces this view's imageType before the picker starts, so whoever handles the result
        // can tell which slot asked.
        EventBusUtils.post(SmallProgramEditImageTypeEvent(imageType))
        MatisseHelper.start((context as BaseActivity), 1, REQUEST_CODE_CAPTURE)
    }

    private fun pictureCompress(originalPath: String) {
        val compressFolder = AppDirectories.getImagesDir()
        // Compression runs on the IO scheduler and its result returns on the main thread. Files
        // below the 300 threshold are skipped, and each output is named with the current
        // milliseconds plus ".png" in the images directory. The binding stops delivery once the
        // activity is destroyed.
        Flowable
                .just(originalPath)
                .observeOn(Schedulers.io())
                .map { path: String? ->
                    Luban
                            .with(context)
                            .load(path)
                            .ignoreBy(300)
                            .setRenameListener { path1: String? -> System.currentTimeMillis().toString() + ".png" }
                            .setTargetDir(compressFolder)
                            .get()
                }
                .map { files: List<File?>?-> if (files.isNullOrEmpty()) "" else files[0]!!.absolutePath }
                .observeOn(AndroidSchedulers.mainThread())
                .compose((context as RxAppCompatActivity).bindUntilEvent<String>(ActivityEvent.DESTROY))
                .doOnError { ToastUtils.show("压缩图片出错") }
                .subscribe({ filePath ->
                    if (!TextUtils.isEmpty(filePath)) {
                        // Storing the compressed path makes urlByFileName prefer it over any
                        // server path.
                        localImagePath = filePath
                        refreshImage()
                    } else {
                        ToastUtils.show("压缩图片出错")
                    }
                }, { })
    }

    /**
     * 从相册选择的图片地址
     */
    fun obtainPathResult(path: String) {
        // Remembered before compression starts, so cleanup can reach the original even if
        // compression fails.
        localOriginalImagePath = path
        pictureCompress(path)
    }

    /**
     * 删除两个地址对应的文件
     */
    fun deleteImageFile(isDeleteOriginal: Boolean) {
        try {
            if (isDeleteOriginal) {
                FileUtils.deleteFile(localOriginalImagePath)
            }
            //压缩后的图片删除
            if (!TextUtils.equals(localOriginalImagePath, localImagePath)) {
                FileUtils.deleteFile(localImagePath)
            }
        } catch (exception: Exception) {
            // Deletion failures are only logged; the paths are still cleared by the caller in
            // visitImageDelete.
            exception.printStackTrace()
        }
    }

}
