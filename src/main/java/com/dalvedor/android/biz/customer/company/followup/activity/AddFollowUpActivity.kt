/*
 * Lets a user write a follow-up record for a company, optionally pick one tag and attach up to
 * four images, then submits it to the server. The screen is opened with createIntent, and initData
 * reads its extras into the company id, owner phone and scramble flag. initData and initEvent use
 * the lateinit adapters, so they rely on initView having run first. Picked images come back
 * through onActivityResult, are compressed on an I/O thread and added to the media grid. On the
 * title bar's menu click, checkInfo checks the inputs and builds the request map, uploadFile sends
 * local images first, and addFollowUp posts the record, broadcasts events and closes the screen.
 */
package com.dalvedor.android.biz.customer.company.followup.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.SheetLinkSuccessEvent
import com.dalvedor.android.biz.customer.company.FollowUpTagHelper
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.followup.adapter.FollowUpTagAdapter
import com.dalvedor.android.biz.customer.company.followup.event.FollowUpRefreshEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import top.zibin.luban.Luban

/**
 * 添加跟进内容
 */
class AddFollowUpActivity : BizActivity() {
    private var isScramble = 0                                               // 是否抢单
    private var pkCompany = ""                                               // 公司id
    /**
     * Holds whatever FollowUpTagHelper returns for the current selection; checkInfo treats 1 as
     * the tag that needs a phone number and sends this value as trackType.
     */
    private var followUpTag = 0                                              // 标签类型
    private var adminCellphone = ""                                          // 所属用户电话

    /**
     * Created on the first compressed image, then gains the absolute path of each later compressed
     * file; it is written inside the compression pipeline's I/O step.
     */
    private var imageCacheSet: MutableSet<String>? = null
    private lateinit var mAdFollowUpTag: FollowUpTagAdapter
    private lateinit var mAdGridMediaSelector: GridMediaSelectorAdapter

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_add_follow_up

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // mRvFollowUpTag
        val mRvFollowUpTag = findViewById<RecyclerView>(R.id.mRvFollowUpTag)
        // Both grids use MAX_MEDIA_COUNT, which is four, as their column count.
        val layoutManager = CustomGridLayoutManager(mContext, MAX_MEDIA_COUNT)
        mAdFollowUpTag = FollowUpTagAdapter()
        mRvFollowUpTag.layoutManager = layoutManager
        mRvFollowUpTag.adapter = mAdFollowUpTag

        // mRvMedia
        val mRvMedia = findViewById<RecyclerView>(R.id.mRvMedia)
        mRvMedia.isNestedScrollingEnabled = false
        mRvMedia.layoutManager = GridLayoutManager(mContext, MAX_MEDIA_COUNT)
        // The callback given to the adapter calls registerMediaSelectorListener, which opens the
        // picker only when both permissions are granted.
        mAdGridMediaSelector = GridMediaSelectorAdapter(mContext) { registerMediaSelectorListener() }
        mRvMedia.adapter = mAdGridMediaSelector
        // Caps the grid at four items, the same total that registerMediaSelectorListener subtracts
        // from when asking the picker for more.
        mAdGridMediaSelector.maxCount = 4

        // 初始化附加内容输入框
        followUpTag = FollowUpTagHelper.onFollowUpTagSelected(
            0, findViewById(R.id.mEtExtraContent), findViewById(R.id.mEtExtraContent))
        // The keyboard request is posted to the main handler and runs 200 ms later instead of
        // inside initView.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, findViewById<EditText>(R.id.mEtFollowUpContent))
        }, 200)
    }

    override fun initEvent() {
        // The title bar's menu action acts as the submit button.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }
        mAdFollowUpTag.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val followUpTag = mAdFollowUpTag.getItem(position)
            // Tapping the selected tag clears it; tapping any other tag makes it the only selected
            // one, e.g. with position 0 selected a tap on position 2 leaves only 2 selected.
            if (followUpTag.isSelect) {
                followUpTag.isSelect = false
            } else {
                val list = mAdFollowUpTag.data
                for ((index, info) in list.withIndex()) {
                    info.isSelect = index == position
                }
            }
            // The whole list is refreshed because one tap can change two rows, the old and the new
            // selection.
            mAdFollowUpTag.notifyDataSetChanged()

            // 0 stands for no tag, so deselecting returns the form to the same state initView
            // starts it in.
            val finalTag = if (followUpTag.isSelect) followUpTag.type else 0
            this.followUpTag = FollowUpTagHelper.onFollowUpTagSelected(
                finalTag, findViewById(R.id.mEtExtraContent), findViewById(R.id.mEtExtraContent))
            // Checks finalTag, and fills the contact field
            // with the owner phone passed in the intent.
            if (finalTag == 1) {            // 需填写联系电话的标签
                findViewById<EditText>(R.id.mEtExtraContent).setText(adminCellphone)
            }
        })
    }

    override fun initData() {
        val intent = intent
        // Missing extras fall back to an empty string or 0, so the nullable arguments of
        // createIntent never leave these fields null.
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        adminCellphone = intent.getStringExtra(EXTRA_ADMIN_CELLPHONE) ?: ""
        isScramble = intent.getIntExtra(EXTRA_IS_SCRAMBLE, 0)
        mAdFollowUpTag.setList(FollowUpTagHelper.getFollowUpTagList())
    }

    // 打开媒体选择器
    private fun registerMediaSelectorListener() {
        // Camera permission is checked before storage, and only the first missing one is reported
        // by toast.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启存储权限")
        } else {
            // Asks for only the free slots: with one image already in the grid the picker allows 4
            // - 1 = 3 more.
            MatisseHelper.start(this, 4 - mAdGridMediaSelector.items.size, REQUEST_CODE_CHOOSE_IMAGE)
        }
    }

    private fun checkInfo() {
        val content = findViewById<EditText>(R.id.mEtFollowUpContent).text.toString().trim()
        val extraContent = findViewById<EditText>(R.id.mEtExtraContent).text.toString().trim()
        // Both fields are trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入跟进内容")
            return
        }

        // Tag 1 makes the phone field mandatory; any other tag accepts empty extra content.
        if (followUpTag == 1 && TextUtils.isEmpty(extraContent)) {
            showToast("请输入联系电话")
            return
        }
        val userId = UserCache.getUserID(mContext)
        val map = LinkedHashMap<String, Any>()
        map["pkCompany"] = pkCompany
        map["content"] = content
        map["dalvedorUserID"] = userId
        map["trackType"] = followUpTag
        map["extraContent"] = extraContent
        map["isScramble"] = isScramble
        // Starts as an empty list; uploadFile replaces it with the uploaded URLs when local files
        // are sent.
        map["imageUrls"] = listOf<String>()
        val items = mAdGridMediaSelector.items                        // 上传文件到FastDFS
        uploadFile(map, items)
    }

    private fun uploadFile(params: MutableMap<String, Any>, list: List<IGridMedia>) {
        val paths: MutableList<String> = ArrayList()
        for (info in list) {
            // Paths starting with http are not uploaded; every other path is treated as a local
            // file.
            if (!info.path.startsWith("http")) {
                paths.add(info.path)
            }
        }
        showLoading("提交中...")
        // Upload runs only when at least one local path exists; otherwise the record is submitted
        // at once with imageUrls still empty.
        if (list.isNotEmpty() && paths.isNotEmpty()) {
            FileUploader.getInstance().upload(paths, object : UploadCallback {
                override fun onStart() = updateLoading("上传文件：0 / " + paths.size)
                override fun onProgress(index: Int, count: Int) = updateLoading("上传文件：$index / $count")
                // One URL is taken from each FastDFS result, in the order the results are given,
                // before the record is submitted.
                override fun onSuccess(list: List<FastDFS>) {
                    val urls: MutableList<String> = ArrayList()
                    for (`object` in list) {
                        urls.add(`object`.path)
                    }
                    params["imageUrls"] = urls
                    addFollowUp(params)
                }

                // A failed upload ends the flow here: no record is submitted and the screen stays
                // open for another try.
                override fun onFailure(e: java.lang.Exception) {
                    dismissLoading()
                    showToast("上传图片失败：" + e.message)
                }
            })
        } else {
            addFollowUp(params)
        }
    }

    /**
     * 添加跟进记录
     */
    private fun addFollowUp(params: Map<String, Any>) {
        CompanyApiService
            .getInstance(mContext)
            .addCompanyFollowUp(params)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose<Any>(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() = showLoading()
                override fun onSuccess(t: Any) {
                    dismissLoading()
                    showToast("添加成功")
                    // Raises SheetLinkSuccessEvent and FollowUpRefreshEvent before the
                    // screen closes.
                    EventBusUtils.post(SheetLinkSuccessEvent())
                    EventBusUtils.post(FollowUpRefreshEvent())
                    finish()
                }

                // Loading is dismissed on failure as well, and the screen stays open with its
                // inputs.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, missing data and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            val obtainPaths = MatisseHelper.obtainPaths(data)
            // A null or empty selection adds nothing to the grid.
            if (obtainPaths == null || obtainPaths.size == 0) {
                return
            }
            pictureCompress(obtainPaths)
        }
    }

    private fun pictureCompress(imagePathList: List<String>) {
        val outputDir = AppDirectories.getImagesDir()
        // observeOn moves the map step onto an I/O thread, so Luban's blocking get() runs off the
        // main thread; results go back to the main thread before reaching the adapter.
        Flowable.just(imagePathList)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { paths: List<String> ->
                val compressedFiles = mutableListOf<IGridMedia>()
                for (imagePath in paths) {
                    // Luban leaves files under 500 KB uncompressed and writes output to the images
                    // directory; only the first returned file of each input path is used.
                    val fileList: List<File>? = Luban.with(BizApplication.getContext())
                        .load(imagePath)
                        .ignoreBy(500)
                        .setTargetDir(outputDir)
                        .get()
                    // A path that yields no file is skipped, so the grid can gain fewer items than
                    // were picked.
                    if (fileList != null && fileList.isNotEmpty()) {
                        compressedFiles.add(SimpleMediaItem(fileList[0].absolutePath))
                        val cache = imageCacheSet
                        if (cache == null) {
                            imageCacheSet = LinkedHashSet<String>().apply { add(fileList[0].absolutePath) }
                        } else {
                            cache.add(fileList[0].absolutePath)
                        }
                    }
                }
                compressedFiles
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError { ToastUtils.show("压缩图片出错") }
            .subscribe({ mAdGridMediaSelector.addItems(it) }, { })
    }

    companion object {
        /**
         * Used as the column count of both grids.
         */
        private const val MAX_MEDIA_COUNT = 4
        private const val REQUEST_CODE_CHOOSE_IMAGE = 19
        private const val EXTRA_IS_SCRAMBLE = "extraIsScramble"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_ADMIN_CELLPHONE = "extraPkAdminCellphone"

        /**
         * Builds the launch intent with the same extra keys that initData reads back.
         */
        fun createIntent(
            context: Context,
            pkCompany: String?,
            adminCellphone: String?,
            isScramble: Int                  // 是否抢单
        ): Intent {
            val intent = Intent(context, AddFollowUpActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_ADMIN_CELLPHONE, adminCellphone)
            intent.putExtra(EXTRA_IS_SCRAMBLE, isScramble)
            return intent
        }
    }
}
