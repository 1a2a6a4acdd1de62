/*
 * Adds a follow-up record for a KA customer. initView sets up three lists: quote-business tags,
 * attached call recordings and a media grid capped at MAX_MEDIA_COUNT. initEvent wires the type
 * tabs and buttons, and initData loads the quote options and the contact cellphone from the
 * intent. On commit, addFollowUp checks the input for the chosen trackType and builds the request
 * body. uploadMediaAndSubmit then uploads local images through FileUploader before submitFollowUp
 * posts the body. Compressed image copies are collected in imageCachePaths during compressPictures
 * and deleted once the submit request emits data.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.add

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.followup.add.CustomerClueFollowUpAddQuoteBusinessAdapter
import com.dalvedor.android.biz.customer.kacm.details.event.UpdateKACustomerDetailsEvent
import com.dalvedor.android.biz.customer.kacm.details.followup.add.recording.KAFollowUpAddRecordingActivity
import com.dalvedor.android.biz.customer.kacm.details.followup.add.recording.KAFollowUpAddRecordingAdapter
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_ka_follow_up_add.*
import top.zibin.luban.Luban

/**
 * Start it through createIntent so that the customer id and cellphone extras are present; a
 * missing id is read as 0 in initData.
 */
class KAFollowUpAddActivity : BizActivity() {
    companion object {
        private const val EXTRA_CUSTOMER_ID = "extraCustomerID"
        private const val EXTRA_CONTACT_CELLPHONE = "extraContactCellphone"

        /**
         * These request codes tell onActivityResult whether a result came from the media picker or
         * from the recording selection screen.
         */
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0x13
        private const val REQUEST_CODE_SELECT_RECORDING = 0x14

        /**
         * This cap is applied in two places: the grid adapter's maxCount, and the number of
         * remaining slots handed to the picker in pickMedia.
         */
        private const val MAX_MEDIA_COUNT = 10

        fun createIntent(context: Context, customerId: Int, contactCellphone: String): Intent {
            return Intent(context, KAFollowUpAddActivity::class.java)
                .putExtra(EXTRA_CUSTOMER_ID, customerId)
                .putExtra(EXTRA_CONTACT_CELLPHONE, contactCellphone)
        }
    }

    private lateinit var quoteBusinessAdapter: CustomerClueFollowUpAddQuoteBusinessAdapter
    private lateinit var recordingAdapter: KAFollowUpAddRecordingAdapter
    private lateinit var mediaSelectorAdapter: GridMediaSelectorAdapter

    private var customerId = 0
    /**
     * Holds 1, 2, 3 or 5 as set by the tabs in initEvent, and 0 while no tab is selected; it is
     * sent as trackType and chooses the validation branch in addFollowUp.
     */
    private var trackType: Int = 0
    /**
     * Created lazily on the io thread inside compressPictures, and read back in submitFollowUp to
     * delete the compressed copies.
     */
    private var imageCachePaths: MutableSet<String>? = null
    /**
     * Remembers the highlighted tab so selectTab can clear it when another tab is chosen.
     */
    private var currentSelectedTab: TextView? = null

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_follow_up_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        //商务信息
        mRvQuoteBusiness.run {
            isNestedScrollingEnabled = false

            // A row-direction flexbox with FLEX_START lays the short option tags out left to
            // right.
            val manager = FlexboxLayoutManager(mContext)
            manager.flexDirection = FlexDirection.ROW
            manager.justifyContent = JustifyContent.FLEX_START
            layoutManager = manager

            quoteBusinessAdapter = CustomerClueFollowUpAddQuoteBusinessAdapter()
            adapter = quoteBusinessAdapter
        }
        //录音
        mRvRecordingAttachment.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mContext)
            recordingAdapter = KAFollowUpAddRecordingAdapter(false)
            adapter = recordingAdapter
        }
        //多媒体文件
        mRvMedia.run {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(mContext, 4)
            // The lambda runs when the grid's add cell is tapped and opens the picker through
            // pickMedia.
            mediaSelectorAdapter = GridMediaSelectorAdapter(mContext) { pickMedia() }
            adapter = mediaSelectorAdapter

            mediaSelectorAdapter.maxCount = MAX_MEDIA_COUNT
        }
    }

    override fun initEvent() {
        // The tabs send types 1, 2, 3 and 5; no tab produces 4.
        mTvFollowUpCall.setOnClickListener { selectTab(1, mTvFollowUpCall) }
        mTvFollowUpWechat.setOnClickListener { selectTab(2, mTvFollowUpWechat) }
        mTvFollowUpVisit.setOnClickListener { selectTab(3, mTvFollowUpVisit) }
        mTvFollowUpQuote.setOnClickListener { selectTab(5, mTvFollowUpQuote) }

        //商务信息
        quoteBusinessAdapter.setOnItemClickListener { _, _, position ->
            val item: Options = quoteBusinessAdapter.getItem(position)
            // Only the isSelect flag is toggled here; addFollowUp reads it when building the quote
            // text.
            item.isSelect = !item.isSelect
            quoteBusinessAdapter.notifyItemChanged(position)
        }
        val watcher = DecimalInputWatcher()
        mEtQuoteAmount.addTextChangedListener(watcher)
        // The watcher is given the EditText as well as being registered as its listener.
        watcher.setEditText(mEtQuoteAmount)

        //录音
        mTvRecordingAttachmentTitle.setOnClickListener {
            // The current recording list goes to the selection screen, and whatever list comes
            // back replaces it wholesale in onActivityResult.
            startActivityForResult(
                KAFollowUpAddRecordingActivity.createIntent(
                    mContext, customerId, recordingAdapter.data
                ), REQUEST_CODE_SELECT_RECORDING
            )
        }

        mBtnCommit.setOnClickListener { addFollowUp() }
    }

    override fun initData() {
        customerId = intent.getIntExtra(EXTRA_CUSTOMER_ID, 0)
        // A missing cellphone extra becomes an empty string, so setDefaultData never receives
        // null.
        val contactCellphone = intent.getStringExtra(EXTRA_CONTACT_CELLPHONE) ?: ""

        val quoteBusiness = ArrayList<Options>().apply {
            add(Options("个人房源", 0))
            add(Options("手机示例", 0))
            add(Options("微站", 0))
            add(Options("小程序", 0))
            add(Options("VR相机", 0))
            add(Options("企业网站", 0))
            add(Options("软件冠名", 0))
        }
        quoteBusinessAdapter.setList(quoteBusiness)

        mViewCustomerClueFollowUp.setDefaultData(contactCellphone)
    }

    /**
     * Acts as a toggle group. Tapping the selected tab clears it and resets trackType to 0.
     * Tapping another tab deselects the previous one. For example, tapping Call and then Visit
     * leaves only Visit selected with trackType 3. Both detail panels are hidden first, so only
     * the panel for the new type is shown again.
     */
    private fun selectTab(type: Int, tabView: TextView) {
        mViewCustomerClueFollowUp.visibility = View.GONE
        mGroupQuote.visibility = View.GONE

        if (tabView.isSelected) {
            this.trackType = 0
            tabView.isSelected = false
            currentSelectedTab = null
            return
        }

        this.trackType = type
        currentSelectedTab?.isSelected = false
        currentSelectedTab = tabView
        tabView.isSelected = true

        when (type) {
            // Types 1 to 3 share one detail view, which is configured by type; type 5 instead
            // shows the quote group.
            1, 2, 3 -> mViewCustomerClueFollowUp.setType(type, "")
            5 -> mGroupQuote.visibility = View.VISIBLE
        }
    }

    private fun pickMedia() {
        // Only checks the permissions and shows a toast; it does not request them, so the picker
        // opens only once both are already granted.
        if (checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启相机权限")
            return
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启存储权限")
            return
        }

        // Asks only for the free slots: with 3 items already in the grid, the picker allows 7
        // more.
        MatisseHelper.start(
            this,
            MAX_MEDIA_COUNT - mediaSelectorAdapter.items.size,
            REQUEST_CODE_CHOOSE_IMAGE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or an empty intent leaves the current lists untouched.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CHOOSE_IMAGE -> {
                val pathList = MatisseHelper.obtainPaths(data)
                if (pathList.isNullOrEmpty()) {
                    return
                }
                compressPictures(pathList)
            }
            REQUEST_CODE_SELECT_RECORDING -> {
                // The selection screen returns its list under this extra key; the cast assumes the
                // elements are KACallRecord.
                val list = SerializableUtils.cast<Any?>(
                    data.getSerializableExtra("extraRecordingSelectedList")
                ) as List<KACallRecord>
                recordingAdapter.setList(list)
            }
        }
    }

    /**
     * 压缩图片
     */
    private fun compressPictures(data: List<String>) {
        val compressDir = AppDirectories.getImagesDir()

        Flowable.just(data)
            .subscribeOn(Schedulers.io())
            .map { pathList ->
                val list = ArrayList<IGridMedia>()
                for (path in pathList) {
                    // Each path is compressed on its own into the images directory. The 500 passed
                    // to ignoreBy is the size threshold Luban applies, which it counts in KB.
                    val result = Luban.with(BizApplication.context).load(path)
                        .ignoreBy(500)
                        .setTargetDir(compressDir)
                        .get()
                    // One path is loaded per call, so only the first result is used; a path that
                    // yields no result is left out of the grid.
                    if (!result.isNullOrEmpty()) {
                        list.add(SimpleMediaItem(result[0].absolutePath))

                        (imageCachePaths ?: LinkedHashSet<String>().also { imageCachePaths = it })
                            .add(result[0].absolutePath)
                    }
                }
                // The collected list is delivered on the main thread and added to the grid;
                // bindUntilEvent disposes the stream if the activity is destroyed first.
                list
            }.observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError { ToastUtils.show("压缩图片出错") }
            .subscribe({
                //压缩完成，回调
                mediaSelectorAdapter.addItems(it)
            }, {})
    }

    /**
     * trackDetail may be empty. Validation depends only on trackType, and every failing check
     * returns before anything is uploaded.
     */
    private fun addFollowUp() {
        val trackDetail = mEtFollowUpContent.text.toString().trim()
        val extraContent = when (trackType) {
            1, 3 -> {
                val extra = mViewCustomerClueFollowUp.getExtraContent()
                // Types 1 and 3 need extra content and return without a toast of their own when it
                // is empty; type 2 accepts it empty.
                if (TextUtils.isEmpty(extra)) return
                extra
            }
            2 -> mViewCustomerClueFollowUp.getExtraContent()
            5 -> {
                val builder = StringBuilder()
                // Each selected title is followed by " + ", and the last one is cut off, so selecting
                // 微站 and 小程序 gives "微站 + 小程序". An empty builder therefore means nothing was selected.
                quoteBusinessAdapter.data.forEach {
                    if (it.isSelect) builder.append(it.title).append(" + ")
                }
                if (builder.isEmpty()) {
                    showToast("请选择报价业务")
                    return
                }
                builder.setLength(builder.length - " + ".length)

                val quoteAmount = mEtQuoteAmount.text.toString().trim()
                if (TextUtils.isEmpty(quoteAmount)) {
                    showToast("请输入报价金额")
                    return
                }

                // With amount 1000, store count 3 and 微站 plus 小程序 selected, extraContent becomes
                // "报价：1000元 门店：3个 微站 + 小程序\n跟进：".
                val storeCount = mEtStoreCount.text.toString().trim()
                if (TextUtils.isEmpty(storeCount)) {
                    showToast("请输入门店数量")
                    return
                }

                "报价：${quoteAmount}元 门店：${storeCount}个 ${builder}\n跟进："
            }
            else -> ""
        }

        // Only the ids of the attached records are sent, in the order the adapter holds them.
        val recordingIds = ArrayList<Int>().apply {
            for (record in recordingAdapter.data) {
                add(record.oaCallRecordID)
            }
        }

        val body = LinkedHashMap<String, Any>().apply {
            this["customerID"] = customerId
            this["trackDetail"] = trackDetail
            this["trackType"] = trackType
            this["extraContent"] = extraContent
            this["oaCallRecordIDs"] = recordingIds
            // Starts out empty and is replaced by the uploaded paths in onSuccess when there are
            // local images.
            this["imageUrls"] = emptyList<String>()
        }

        uploadMediaAndSubmit(body, mediaSelectorAdapter.items)
    }

    private fun uploadMediaAndSubmit(body: MutableMap<String, Any>, mediaList: List<IGridMedia>) {
        val fileList = ArrayList<String>()
        mediaList.forEach {
            val path = it.getPath()
            // Paths that start with "http" are treated as already remote and are not uploaded.
            if (!path.startsWith("http")) {
                fileList.add(path)
            }
        }

        showLoading("提交中...")

        // If no local files remain, the body is submitted directly with the empty imageUrls list.
        if (mediaList.isEmpty() || fileList.isEmpty()) {
            submitFollowUp(body)
            return
        }

        // Progress text updates the same loading dialog that was opened above, so it stays open
        // through the upload and the submit.
        FileUploader.getInstance().upload(fileList, object : UploadCallback {
            override fun onStart() {
                updateLoading("上传文件：0 / ${fileList.size}")
            }

            override fun onProgress(current: Int, total: Int) {
                updateLoading("上传文件：$current / $total")
            }

            override fun onSuccess(fastDFSList: MutableList<FastDFS>) {
                val images = ArrayList<String>()
                fastDFSList.forEach {
                    images.add(it.path)
                }
                // The uploaded paths overwrite the empty placeholder, in the order FileUploader
                // returns them.
                body["imageUrls"] = images

                submitFollowUp(body)
            }

            // On failure the dialog closes and nothing is submitted, so pressing commit again
            // repeats the whole upload.
            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：${e.message}")
            }
        })
    }

    /**
     * The map is sent as built. The call runs on the io scheduler, and results arrive on the main
     * thread only while the activity is alive.
     */
    private fun submitFollowUp(map: Map<String, Any>) {
        KACustomerManagementApiService.getInstance(mContext)
            .addFollowUp(map)
            .map {
                // This runs on the io scheduler only when the request emits data, ahead of
                // onSuccess. An error response skips it, so the compressed copies stay for a retry.
                imageCachePaths?.forEach { path -> FileUtils.deleteFile(path) }
                it
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("添加跟进成功")
                    // Other screens learn through the event bus that this customer's details
                    // changed, and then this screen closes.
                    EventBusUtils.post(UpdateKACustomerDetailsEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
