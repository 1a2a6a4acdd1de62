/*
 * Records a follow-up on a sales clue. The user picks a contact channel tab, fills in that
 * channel's fields, attaches call recordings and up to ten images, then submits. createIntent
 * supplies the clue id, company key and cellphone, which initData reads back. Picked images are
 * compressed on an io thread, added to the media grid, and their paths are kept in imageCacheSet.
 * On commit, checkAndSubmitFollowUp builds a parameter map from trackType. uploadMediaThenSubmit
 * uploads the local images and fills imageUrls. submitFollowUp then posts the map, deletes the
 * compressed copies, broadcasts ClueTrackAddedEvent and closes the screen.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.add

import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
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
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.ClueTrackAddedEvent
import com.dalvedor.android.biz.customer.clue.details.followup.type.CustomerClueFollowUpView
import com.dalvedor.android.biz.customer.kacm.details.followup.add.recording.KAFollowUpAddRecordingActivity
import com.dalvedor.android.biz.customer.kacm.details.followup.add.recording.KAFollowUpAddRecordingAdapter
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import top.zibin.luban.Luban

import java.util.LinkedHashSet

/**
 * Screen for adding one follow-up record to the clue whose id arrives in the launching intent.
 */
class CustomerClueFollowUpAddActivity : BizActivity() {

    companion object {
        /**
         * Intent extra keys shared by createIntent and initData; both sides must use the same
         * constant or the value reads back as its default.
         */
        private const val EXTRA_CLUE_ID = "extraClueID"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_CLUE_CELLPHONE = "extraClueCellphone"

        /**
         * Request codes that let onActivityResult tell the image picker result from the recording
         * picker result.
         */
        private const val REQUEST_CODE_CHOOSE_IMAGE = 19
        private const val REQUEST_CODE_SELECT_RECORDING = 20
        /**
         * Caps the media grid. The picker is asked only for the free slots, so with 3 images
         * already in the grid it may return at most 7.
         */
        private const val MAX_MEDIA_COUNT = 10

        /**
         * Builds the launch intent carrying the clue id, company key and cellphone read later by
         * initData.
         */
        fun createIntent(
            context: Context,
            clueID: Int,
            pkCompany: String,
            clueCellphone: String
        ): Intent {
            val intent = Intent(context, CustomerClueFollowUpAddActivity::class.java)
            intent.putExtra(EXTRA_CLUE_ID, clueID)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_CLUE_CELLPHONE, clueCellphone)
            return intent
        }
    }

    private lateinit var quoteBusinessAdapter: CustomerClueFollowUpAddQuoteBusinessAdapter
    private lateinit var recordingAdapter: KAFollowUpAddRecordingAdapter
    private lateinit var mediaSelectorAdapter: GridMediaSelectorAdapter

    /**
     * Stays 0 if the intent lacks the extra; the value is sent as clueID and passed to the
     * recording picker.
     */
    private var clueId: Int = 0
    private var pkCompany: String = ""

    /**
     * 1：电话
     * 2：微信
     * 3：面访
     * 5：报价
     */
    private var trackType: Int = 0
    /**
     * Paths of compressed copies written to the images directory, deleted once the add request
     * emits a response. It stays null until the first compression, and the set form stores a
     * repeated path once.
     */
    private var imageCacheSet: MutableSet<String>? = null

    /**
     * The single highlighted channel tab; null means no channel is chosen and trackType is 0.
     */
    private var currentSelectedTab: TextView? = null

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_follow_up_add

    /**
     * Sets up the three lists: a wrapping chip list of quote businesses, a vertical list of
     * attached recordings and a four-column media grid.
     */
    override fun initView(savedInstanceState: Bundle?, container: View?) {
        val rvQuoteBusiness = findViewById<RecyclerView>(R.id.mRvQuoteBusiness)
        // Turns off nested scrolling for this list so that scrolling is handled by the parent view
        // rather than the list.
        rvQuoteBusiness.isNestedScrollingEnabled = false
        // Flexbox in row direction with FLEX_START places the business chips left to right,
        // starting at the left edge.
        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rvQuoteBusiness.layoutManager = flexboxLayoutManager
        quoteBusinessAdapter = CustomerClueFollowUpAddQuoteBusinessAdapter()
        rvQuoteBusiness.adapter = quoteBusinessAdapter

        val rvRecordingAttachment = findViewById<RecyclerView>(R.id.mRvRecordingAttachment)
        rvRecordingAttachment.isNestedScrollingEnabled = false
        rvRecordingAttachment.layoutManager = LinearLayoutManager(mContext)
        recordingAdapter = KAFollowUpAddRecordingAdapter(false)
        rvRecordingAttachment.adapter = recordingAdapter

        val rvMedia = findViewById<RecyclerView>(R.id.mRvMedia)
        rvMedia.isNestedScrollingEnabled = false
        rvMedia.layoutManager = GridLayoutManager(mContext, 4)
        // The lambda runs when the grid's add tile is tapped and starts the permission-checked
        // picker.
        mediaSelectorAdapter =
            GridMediaSelectorAdapter(mContext) {
                openImagePicker()
            }
        rvMedia.adapter = mediaSelectorAdapter
        mediaSelectorAdapter.maxCount = MAX_MEDIA_COUNT
    }

    /**
     * Wires the four channel tabs to their trackType codes, plus the chip toggles, the amount
     * watcher, the recording picker and the commit button.
     */
    override fun initEvent() {
        val tvFollowUpCall = findViewById<AppCompatTextView>(R.id.mTvFollowUpCall)
        tvFollowUpCall.setOnClickListener {
            tabSelected(1, tvFollowUpCall)
        }

        val tvFollowUpWechat = findViewById<AppCompatTextView>(R.id.mTvFollowUpWechat)
        tvFollowUpWechat.setOnClickListener {
            tabSelected(2, tvFollowUpWechat)
        }

        val tvFollowUpVisit = findViewById<AppCompatTextView>(R.id.mTvFollowUpVisit)
        tvFollowUpVisit.setOnClickListener {
            tabSelected(3, tvFollowUpVisit)
        }

        val tvFollowUpQuote = findViewById<AppCompatTextView>(R.id.mTvFollowUpQuote)
        tvFollowUpQuote.setOnClickListener {
            tabSelected(5, tvFollowUpQuote)
        }

        quoteBusinessAdapter.setOnItemClickListener { adapter, view, position ->
            onQuoteBusinessItemClicked(adapter, view, position)
        }

        // The watcher is registered on the quote amount field and also handed that field, so it
        // can act on the text it observes.
        val decimalInputWatcher = DecimalInputWatcher().apply {
            val mEtQuoteAmount = findViewById<AppCompatEditText>(R.id.mEtQuoteAmount)
            mEtQuoteAmount.addTextChangedListener(this)
            setEditText(mEtQuoteAmount)
        }

        // Opens the recording picker with the clue id and the currently attached recordings. Its
        // answer returns under REQUEST_CODE_SELECT_RECORDING.
        findViewById<AppCompatTextView>(R.id.mTvRecordingAttachmentTitle).setOnClickListener {
            val intent = KAFollowUpAddRecordingActivity.createIntent(
                mContext,
                clueId, recordingAdapter.data
            )
            startActivityForResult(intent, REQUEST_CODE_SELECT_RECORDING)
        }

        findViewById<AppCompatButton>(R.id.mBtnCommit).setOnClickListener {
            checkAndSubmitFollowUp()
        }
    }

    /**
     * Reads the launch extras; missing values fall back to 0 or an empty string instead of
     * failing.
     */
    override fun initData() {
        clueId = intent.getIntExtra(EXTRA_CLUE_ID, 0)
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        val clueCellphone = intent.getStringExtra(EXTRA_CLUE_CELLPHONE) ?: ""

        val quoteBusinessList = arrayListOf<Options>()
        // All chips start with 0 as their second value. Selection is tracked by isSelect, and this
        // list order is the order used when joining selected titles on submit.
        quoteBusinessList.add(Options("个人房源", 0))
        quoteBusinessList.add(Options("手机示例", 0))
        quoteBusinessList.add(Options("微站", 0))
        quoteBusinessList.add(Options("小程序", 0))
        quoteBusinessList.add(Options("VR相机", 0))
        quoteBusinessList.add(Options("企业网站", 0))
        quoteBusinessList.add(Options("软件冠名", 0))
        quoteBusinessAdapter.setList(quoteBusinessList)

        // Pre-fills the channel detail view with the clue's cellphone.
        findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).setDefaultData(
            clueCellphone
        )
    }

    /**
     * Toggles a channel tab. Both detail panels are hidden first, so only the newly chosen
     * channel's panel can end up visible. Example: with WeChat selected, tapping Quote clears
     * WeChat, sets trackType to 5 and shows the quote group. Tapping Quote again leaves no panel
     * shown and trackType at 0.
     */
    private fun tabSelected(type: Int, tabView: TextView) {
        findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).visibility =
            View.GONE
        findViewById<Group>(R.id.mGroupQuote).visibility = View.GONE

        if (tabView.isSelected) {
            trackType = 0
            tabView.isSelected = false
            currentSelectedTab = null
            return
        }

        trackType = type

        currentSelectedTab?.isSelected = false
        currentSelectedTab = tabView
        currentSelectedTab!!.isSelected = true

        when (type) {
            // Call, WeChat and visit share one detail view, reconfigured here for the chosen code
            // and company key.
            1, 2, 3 -> {
                findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).setType(
                    type,
                    pkCompany
                )
            }
            5 -> {
                findViewById<Group>(R.id.mGroupQuote).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Checks camera permission first, then storage permission, and shows a toast for the first one
     * missing. It does not request permissions; only when both are granted does it open the picker
     * with the remaining slot count.
     */
    private fun openImagePicker() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启存储权限")
        } else
            MatisseHelper.start(
                this, MAX_MEDIA_COUNT - mediaSelectorAdapter.items.size,
                REQUEST_CODE_CHOOSE_IMAGE
            )
    }

    /**
     * Ignores cancelled results and results without data. Otherwise it dispatches on the request
     * code set in openImagePicker or the recording click handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK || null == data) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_CHOOSE_IMAGE -> {
                val pickedImages = MatisseHelper.obtainPaths(data)

                // An empty or null pick ends here, so no compression work is started.
                if (null == pickedImages || pickedImages.size == 0) return

                compressPickedImages(pickedImages)
            }
            REQUEST_CODE_SELECT_RECORDING -> {
                // The picker returns its whole selection, so it replaces the attached list rather
                // than adding to it.
                val selectedList = SerializableUtils.cast<Any?>(
                    data.getSerializableExtra("extraRecordingSelectedList")
                ) as List<KACallRecord>
                recordingAdapter.setList(selectedList)
            }
        }
    }

    /**
     * Luban's get() compresses synchronously, so the loop runs on the io scheduler. ignoreBy(500)
     * leaves files under 500 KB uncompressed. An image that yields no file is skipped, while the
     * rest still reach the grid on the main thread. The stream is disposed when the activity is
     * destroyed.
     */
    private fun compressPickedImages(pickedImages: List<String>) {
        val cacheDir = AppDirectories.getImagesDir()
        val context: Context = this

        Observable
            .just(pickedImages)
            .subscribeOn(Schedulers.io())
            .map(Function<List<String>, MutableList<IGridMedia>> { pickedImages ->
                val compressedImageList = arrayListOf<IGridMedia>()

                for (imagePath in pickedImages) {
                    val files = Luban.with(BizApplication.getContext())
                        .load(imagePath)
                        .ignoreBy(500)
                        .setTargetDir(cacheDir)
                        .get()

                    if (!files.isNullOrEmpty()) {
                        compressedImageList.add(SimpleMediaItem(files[0].absolutePath))

                        if (this.imageCacheSet == null) {
                            this.imageCacheSet = LinkedHashSet()
                        }
                        this.imageCacheSet!!.add(files[0].absolutePath)
                    }
                }

                compressedImageList
            })
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError {
                ToastUtils.show("压缩图片出错")
            }
            .subscribe({ medias ->
                updateMediaSelector(context, medias)
            }, {
                // already reported by doOnError
            })
    }

    /**
     * Appends the compressed images after the existing grid items; the count limit is applied
     * earlier, through the slot count given to the picker.
     */
    private fun updateMediaSelector(context: Context, medias: MutableList<IGridMedia>) {
        mediaSelectorAdapter.addItems(medias)
    }

    /**
     * Flips the chip's selection and redraws only that position; the selected chips are read back
     * in checkAndSubmitFollowUp.
     */
    private fun onQuoteBusinessItemClicked(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        val item = quoteBusinessAdapter.getItem(position)
        item.isSelect = !item.isSelect

        quoteBusinessAdapter.notifyItemChanged(position)
    }

    /**
     * Validates the channel fields and assembles the request map. Call and visit abort with no
     * further action here when the detail view returns empty extra content, while WeChat accepts
     * it. With no tab chosen, extraContent stays empty and trackType is 0.
     */
    private fun checkAndSubmitFollowUp() {
        val trackDetail = findViewById<AppCompatEditText>(R.id.mEtFollowUpContent).text.toString()
            .trim()
        var extraContent = ""

        when (trackType) {
            1 -> {
                extraContent =
                    findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).getExtraContent()
                if (TextUtils.isEmpty(extraContent)) return
            }
            2 -> {
                extraContent =
                    findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).getExtraContent()
            }
            3 -> {
                extraContent =
                    findViewById<CustomerClueFollowUpView>(R.id.mViewCustomerClueFollowUp).getExtraContent()
                if (TextUtils.isEmpty(extraContent)) return
            }
            5 -> {
                // Joins the titles of the selected chips with " + "; an empty builder means no
                // business was chosen.
                val extraContentBuilder = StringBuilder()
                val quoteBusiness = quoteBusinessAdapter.data
                for (item in quoteBusiness) {
                    if (item.isSelect) {
                        extraContentBuilder.append(item.title)
                        extraContentBuilder.append(" + ")
                    }
                }

                if (extraContentBuilder.isEmpty()) {
                    showToast("请选择报价业务")
                    return
                }
                // Removes the trailing separator. For example, "微站 + VR相机 + " becomes "微站 + VR相机".
                extraContentBuilder.setLength(extraContentBuilder.length - " + ".length)

                val mEtQuoteAmount =
                    findViewById<AppCompatEditText>(R.id.mEtQuoteAmount).text.toString().trim()
                if (TextUtils.isEmpty(mEtQuoteAmount)) {
                    showToast("请输入报价金额")
                    return
                }

                val mEtStoreCount = findViewById<AppCompatEditText>(R.id.mEtStoreCount).text.toString().trim()
                if (TextUtils.isEmpty(mEtStoreCount)) {
                    showToast("请输入门店数量")
                    return
                }

                // Example: amount 1200, 3 stores and the two chips above give "报价：1200元 门店：3个 微站 +
                // VR相机", followed by a newline and "跟进：".
                extraContent =
                    "报价：${mEtQuoteAmount}元 门店：${mEtStoreCount}个 $extraContentBuilder" + "\n" + "跟进："
            }
        }

        // Collects the oaCallRecordID of every attached recording, in list order.
        val clueTrackReferRecordList = arrayListOf<Int>()
        val selectedRecordList = recordingAdapter.data
        for (selectedRecord in selectedRecordList) {
            clueTrackReferRecordList.add(selectedRecord.oaCallRecordID)
        }

        val params = mutableMapOf<String, Any>()
        params["clueID"] = clueId
        params["trackDetail"] = trackDetail
        params["trackType"] = trackType
        params["extraContent"] = extraContent
        params["oaCallRecordIDs"] = clueTrackReferRecordList
        // Defaults to an empty list; it is replaced only after a successful upload.
        params["imageUrls"] = emptyList<String>()

        val mediaItems = mediaSelectorAdapter.items
        uploadMediaThenSubmit(params, mediaItems)
    }

    /**
     * Treats paths starting with "http" as already remote and uploads only the others. The loading
     * dialog opens before the branch, so each exit path must dismiss it: the upload failure
     * callback here, or the handler in submitFollowUp.
     */
    private fun uploadMediaThenSubmit(
        params: MutableMap<String, Any>, mediaItems: List<IGridMedia>
    ) {
        val pathList = arrayListOf<String>()
        for (item in mediaItems) {
            if (!item.path.startsWith("http")) {
                pathList.add(item.path)
            }
        }

        showLoading("提交中...")

        if (mediaItems.isNotEmpty() && pathList.isNotEmpty()) {
            FileUploader.getInstance().upload(pathList, object : UploadCallback {
                override fun onStart() {
                    // Progress text counts files as index over total, starting at 0 before the
                    // first file.
                    updateLoading("上传文件：0 / ${pathList.size}")
                }

                override fun onProgress(index: Int, total: Int) {
                    updateLoading("上传文件：$index / $total")
                }

                // Copies each uploaded file's path into imageUrls, in the order the uploader
                // returns them, then continues to the add request.
                override fun onSuccess(fastDFSList: MutableList<FastDFS>) {
                    val imagesUrls = arrayListOf<String>()
                    for (item in fastDFSList) {
                        imagesUrls.add(item.path)
                    }

                    params["imageUrls"] = imagesUrls

                    submitFollowUp(params)
                }

                // Nothing is submitted after a failed upload. The screen stays open with its
                // inputs, so the user can commit again.
                override fun onFailure(e: Exception) {
                    dismissLoading()
                    showToast("上传图片失败：${e.message}")
                }
            })
        } else {
            submitFollowUp(params)
        }
    }

    /**
     * Sends the add request on the io thread. The map step deletes every cached compressed file
     * whenever the request emits a response, before RespHandler sees it. A stream error skips that
     * step and leaves the files in place.
     */
    private fun submitFollowUp(params: MutableMap<String, Any>) {
        CustomerClueApiService
            .getInstance(mContext)
            .addClueTrack(params)
            .map { t ->
                imageCacheSet?.forEach {
                    FileUtils.deleteFile(it)
                }
                t
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                // On success, posts ClueTrackAddedEvent to EventBus subscribers and closes the
                // screen.
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("添加跟进成功")
                    EventBusUtils.post(ClueTrackAddedEvent())

                    finish()
                }

                // On failure, the screen stays open so the user can retry with the same inputs.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
