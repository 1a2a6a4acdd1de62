/*
 * Screen for adding a follow-up to a business opportunity. The user picks a follow-up type tab,
 * types content, attaches call recordings chosen on another screen and adds images from a picker.
 * Picked images are compressed on an IO thread into the app image directory, shown in the media
 * grid, and their paths are kept in imageCacheSet. On commit, checkInfo builds the request map and
 * uploadFile sends any local images first, writing the returned paths into imageUrls. addFollowUp
 * then posts the map, deletes the compressed copies, posts an update event and finishes.
 * opportunityId, pkCompany and trackType are set by initData and the tabs, and read at submit
 * time.
 */
package com.dalvedor.android.biz.customer.opportunity.details.followup.add

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.followup.type.CustomerClueFollowUpView
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.event.UpdateBusinessOpportunityDetailsEvent
import com.dalvedor.android.biz.customer.opportunity.details.followup.recording.BusinessOpportunityCallRecord
import com.dalvedor.android.biz.customer.opportunity.details.followup.recording.BusinessOpportunityFollowUpAddRecordingActivity
import com.dalvedor.android.biz.customer.opportunity.details.followup.recording.BusinessOpportunityFollowUpAddRecordingAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import top.zibin.luban.Luban

/**
 * Lifecycle order from BizActivity matters: initView must create recordingAdapter before initEvent
 * attaches its child click listener, since both are lateinit.
 */
class BusinessOpportunityFollowUpAddActivity : BizActivity() {

    private lateinit var recordingAdapter: BusinessOpportunityFollowUpAddRecordingAdapter

    /**
     * 媒体选择适配器
     */
    private lateinit var mediaSelectorAdapter: GridMediaSelectorAdapter

    /** 商机ID */
    private var opportunityId = 0

    /** 跟进方式 */
    private var trackType = 0

    /**
     * Stays null until the first image is compressed. It then holds the absolute path of every
     * compressed copy so clearImageCache can delete them once the submit call emits a response.
     */
    private var imageCacheSet: MutableSet<String>? = null

    /** 当前选中Tab */
    private var currentSelectedTab: TextView? = null

    /**
     * Empty when the launch intent lacks the extra; passed both to the type view in tabSelected
     * and to the recording screen.
     */
    private var pkCompany = ""

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity_follow_up_add

    override fun initView(state: Bundle?, rootView: View?) {
        // 录音
        val vRecording = findViewById<RecyclerView>(R.id.mRvRecordingAttachment)
        vRecording.isNestedScrollingEnabled = false
        vRecording.layoutManager = LinearLayoutManager(mContext)
        recordingAdapter = BusinessOpportunityFollowUpAddRecordingAdapter(true)
        vRecording.adapter = recordingAdapter

        // 媒体
        val vMedia = findViewById<RecyclerView>(R.id.mRvMedia)
        vMedia.isNestedScrollingEnabled = false
        // Four media thumbnails per row.
        vMedia.layoutManager = GridLayoutManager(mContext, 4)
        // The lambda passed here opens the picker through openMediaPicker, which checks
        // permissions first.
        mediaSelectorAdapter = GridMediaSelectorAdapter(mContext) { openMediaPicker() }
        vMedia.adapter = mediaSelectorAdapter
        // The same cap is used in openMediaPicker to work out how many more images may be picked.
        mediaSelectorAdapter.maxCount = MAX_MEDIA_COUNT
    }

    override fun initEvent() {
        // 联系电话
        findViewById<AppCompatTextView>(R.id.mTvFollowUpCall)
            .setOnClickListener { onFollowUpCallClick(it) }

        // 微信
        findViewById<AppCompatTextView>(R.id.mTvFollowUpWechat)
            .setOnClickListener { onFollowUpWechatClick(it) }

        // 上门拜访
        findViewById<AppCompatTextView>(R.id.mTvFollowUpVisit)
            .setOnClickListener { onFollowUpVisitClick(it) }

        // 录音附件
        findViewById<AppCompatTextView>(R.id.mTvRecordingAttachmentTitle)
            .setOnClickListener { onRecordingAttachmentClick(it) }

        // Only the delete icon inside a recording row does anything; see onRecordingChildClick.
        recordingAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            onRecordingChildClick(adapter, view, position)
        })

        // 提交
        findViewById<AppCompatButton>(R.id.mBtnCommit).setOnClickListener { onCommitClick(it) }
    }

    override fun initData() {
        // Falls back to 0 when the extra is missing, and that 0 is sent as clueOpportunityID.
        opportunityId = intent.getIntExtra(EXTRA_OPPORTUNITY_ID, 0)
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        val cellphone = intent.getStringExtra(EXTRA_OPPORTUNITY_CELLPHONE) ?: ""

        // 默认填充联系电话
        findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).setDefaultData(cellphone)
    }

    /**
     * 联系电话点击事件
     */
    private fun onFollowUpCallClick(view: View) {
        // Tab type codes are 1 for call, 2 for WeChat and 3 for visit; checkInfo branches on these
        // same values.
        tabSelected(1, findViewById<AppCompatTextView>(R.id.mTvFollowUpCall))
    }

    /**
     * 微信点击事件
     */
    private fun onFollowUpWechatClick(view: View) {
        tabSelected(2, findViewById<AppCompatTextView>(R.id.mTvFollowUpWechat))
    }

    /**
     * 上门拜访点击事件
     */
    private fun onFollowUpVisitClick(view: View) {
        tabSelected(3, findViewById<AppCompatTextView>(R.id.mTvFollowUpVisit))
    }

    /**
     * Tab 选中
     */
    private fun tabSelected(type: Int, view: TextView) {
        // 重置类型视图
        findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).visibility = View.GONE

        // 当前状态是选中的，再次点击时，要取消
        if (view.isSelected) {
            // Tapping the already selected tab clears the choice. trackType goes back to 0, so
            // checkInfo sends an empty extraContent, and the type view stays hidden because it was
            // set to GONE just above.
            trackType = 0
            view.isSelected = false
            currentSelectedTab = null
            return
        }

        // Example: with the call tab selected, tapping visit deselects call, selects visit and
        // sets trackType to 3 before the view is reconfigured for that type.
        trackType = type
        currentSelectedTab?.isSelected = false
        currentSelectedTab = view.apply { isSelected = true }
        findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp)
            .setType(trackType, pkCompany)
    }

    private fun onRecordingAttachmentClick(view: View) {
        // The current recordings are handed over so the recording screen starts from the existing
        // selection. Its answer arrives in onActivityResult under REQUEST_CODE_SELECT_RECORDING.
        startActivityForResult(
            BusinessOpportunityFollowUpAddRecordingActivity.createIntent(
                mContext,
                pkCompany,
                "",
                recordingAdapter.data
            ),
            REQUEST_CODE_SELECT_RECORDING
        )
    }

    private fun onRecordingChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Removing the row also drops its call record ID from the next submit, because checkInfo
        // reads recordingAdapter.data at commit time.
        if (view.id == R.id.mIvDelete) {
            recordingAdapter.removeAt(position)
        }
    }

    private fun onCommitClick(v: View) {
        checkInfo()
    }

    /**
     * 打开媒体选择器
     */
    private fun openMediaPicker() {
        // Permissions are only checked here, never requested. Camera is checked first, so with
        // both missing only the camera toast appears.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启存储权限")
        } else {
            // Only the free slots can be picked: with 3 items already in the grid, the picker
            // allows 7.
            MatisseHelper.start(
                this,
                MAX_MEDIA_COUNT - mediaSelectorAdapter.getItems().size,
                REQUEST_CODE_CHOOSE_IMAGE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results or a null data intent are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_CHOOSE_IMAGE -> {
                    // 选择图片
                    val imagePaths = MatisseHelper.obtainPaths(data)
                    if (!imagePaths.isNullOrEmpty()) {
                        pictureCompress(imagePaths)
                    }
                }
                REQUEST_CODE_SELECT_RECORDING -> {
                    // 打开录音页时，结果返回
                    val recordings = SerializableUtils.cast(
                        data.getSerializableExtra("extraRecordingSelectedList")
                    ) as List<BusinessOpportunityCallRecord>
                    // setList replaces the whole recording list with the returned selection
                    // instead of appending to it.
                    recordingAdapter.setList(recordings)
                }
            }
        }
    }

    /**
     * 选择图片，压缩处理
     */
    private fun pictureCompress(list: List<String>) {
        // The target directory is resolved on the calling thread before the stream starts.
        val compressDir = AppDirectories.getImagesDir()
        // The whole path list is emitted once and compressed on an IO thread. The result is
        // delivered on the main thread and dropped if the activity is destroyed. After the toast
        // from doOnError, the empty error consumer ends the error there.
        Flowable.just(list)
            .observeOn(Schedulers.io())
            .map { compressPictures(compressDir, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError { onCompressError(it) }
            .subscribe({ setSelectedMedia(it) }, { })
    }

    private fun compressPictures(compressDir: String, compressList: List<String>): List<SimpleMediaItem> {
        val itemList = mutableListOf<SimpleMediaItem>()
        for (path in compressList) {
            // Luban's get() compresses synchronously, which is why this runs on the IO thread.
            // ignoreBy(500) leaves files under 500 KB uncompressed.
            val compressResult = Luban.with(BizApplication.getContext())
                .load(path)
                .ignoreBy(500)
                .setTargetDir(compressDir)
                .get()
            // A path that yields no file is skipped silently, so fewer items than were picked can
            // reach the grid.
            if (!compressResult.isNullOrEmpty()) {
                val item = SimpleMediaItem(compressResult[0].absolutePath)
                itemList.add(item)

                // The set is created lazily on the first successful compression.
                imageCacheSet = imageCacheSet ?: mutableSetOf()
                imageCacheSet?.add(compressResult[0].absolutePath)
            }
        }
        return itemList
    }

    private fun onCompressError(throwable: Throwable) {
        ToastUtils.show("压缩图片出错")
    }

    /**
     * 设置选择的图片
     */
    private fun setSelectedMedia(medias: List<IGridMedia>) {
        // Appends to the items already in the grid rather than replacing them.
        mediaSelectorAdapter.addItems(medias)
    }

    /**
     * 检查填写信息
     */
    private fun checkInfo() {
        // 跟进内容
        val followUpContent = findViewById<AppCompatEditText>(R.id.mEtFollowUpContent).text.toString().trim()

        val remark: String
        // Call (1) and visit (3) need non-empty extra content or the submit stops here with no
        // message from this method. WeChat (2) accepts empty content, and no tab (0) sends an
        // empty string.
        when (trackType) {
            1 -> {
                remark = findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).getExtraContent()
                if (TextUtils.isEmpty(remark)) {
                    return
                }
            }
            2 -> {
                // 微信
                remark = findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).getExtraContent()
            }
            3 -> {
                // 上门拜访
                remark = findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).getExtraContent()
                if (TextUtils.isEmpty(remark)) {
                    return
                }
            }
            else -> {
                remark = ""
            }
        }
        // 电联录音
        val oaCallRecordIds = mutableListOf<Int>()
        // One company call record ID is collected per attached recording, in list order.
        val recordingList = recordingAdapter.data
        recordingList.forEach {
            oaCallRecordIds.add(it.getOaCompanyCallRecordID())
        }

        val params = mutableMapOf<String, Any>()
        params["clueOpportunityID"] = opportunityId
        params["trackDetail"] = followUpContent
        params["trackType"] = trackType
        params["extraContent"] = remark
        params["oaCallRecordIDs"] = oaCallRecordIds
        // Starts empty and is replaced only when uploadFile gets upload results.
        params["imageUrls"] = emptyList<String>()

        uploadFile(params, mediaSelectorAdapter.getItems())
    }

    /**
     * 上传文件
     *
     * @param params    跟进参数
     * @param mediaList 上传的文件列表
     */
    private fun uploadFile(params: MutableMap<String, Any>, mediaList: List<MediaItem>) {
        val pictures = mutableListOf<String>()
        mediaList.forEach {
            // Paths starting with "http" are not uploaded; only the remaining paths go to
            // FileUploader.
            if (!it.path.startsWith("http")) {
                pictures.add(it.path)
            }
        }

        // The loading dialog is shown before either branch. Both the upload failure path and
        // addFollowUp's handlers dismiss it.
        showLoading("提交中...")

        // Example: an empty grid, or a grid whose paths all start with "http", skips uploading and
        // submits imageUrls as the empty list.
        if (mediaList.isEmpty() || pictures.isEmpty()) {
            addFollowUp(params)
            return
        }

        FileUploader.getInstance().upload(pictures, object : UploadCallback {
            override fun onStart() {
                updateLoading("上传文件：0 / ${pictures.size}")
            }

            override fun onProgress(current: Int, total: Int) {
                updateLoading("上传文件：$current / $total")
            }

            override fun onSuccess(result: List<FastDFS>) {
                // This local list shadows the outer one and holds the server-side paths in the
                // order of the upload result.
                val pictures = mutableListOf<String>()
                result.forEach {
                    pictures.add(it.path)
                }
                params["imageUrls"] = pictures
                addFollowUp(params)
            }

            // On upload failure nothing is submitted and the screen stays open, so the user can
            // commit again.
            override fun onFailure(throwable: Exception) {
                dismissLoading()
                showToast("上传图片失败：${throwable.message}")
            }
        })
    }

    /**
     * 添加跟进
     *
     * @param params 参数
     */
    private fun addFollowUp(params: Map<String, Any>) {
        // clearImageCache runs inside map on the IO thread for the emitted response, before the
        // handler below sees it.
        BusinessOpportunityApiService.getInstance(mContext)
            .addTrack(params)
            .map { clearImageCache(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(result: Any) {
                    dismissLoading()
                    showToast("添加跟进成功")
                    // The event lets listeners of UpdateBusinessOpportunityDetailsEvent refresh
                    // the opportunity details before this screen closes.
                    EventBusUtils.post(UpdateBusinessOpportunityDetailsEvent())
                    finish()
                }

                // On failure the screen stays open with all input kept.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * 删除图片缓存
     */
    private fun clearImageCache(result: Any): Any {
        // Only the compressed copies are deleted, not the originals. The set is not emptied, so a
        // later call would try the same paths again.
        imageCacheSet?.forEach {
            FileUtils.deleteFile(it)
        }
        return result
    }

    companion object {

        /** 商机ID */
        private const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"

        /** 公司主键 */
        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        /** 商机手机号 */
        private const val EXTRA_OPPORTUNITY_CELLPHONE = "extraOpportunityCellphone"

        /** 选择图片标识 */
        private const val REQUEST_CODE_CHOOSE_IMAGE = 19

        /** 选择录音标识 */
        private const val REQUEST_CODE_SELECT_RECORDING = 20

        /** 最大媒体数量 */
        private const val MAX_MEDIA_COUNT = 10

        /**
         * Builds the launch intent with the three extras that initData reads.
         */
        fun createIntent(context: Context, opportunityID: Int, pkCompany: String, cellphone: String): Intent {
            return Intent(context, BusinessOpportunityFollowUpAddActivity::class.java)
                .putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_OPPORTUNITY_CELLPHONE, cellphone)
        }
    }
}
