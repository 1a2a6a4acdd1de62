/*
 * Collects a service note (category, receiver, customer contact and phone, service date,
 * description, and up to five photos or videos) and submits it. Each picker is started for a
 * result. onActivityResult tells them apart by request code and writes into the views and into the
 * fields categoryID, dealUserID and detailsDescription. Picked local media are tagged by file
 * extension, compressed off the main thread when their type is 1, and shown in the grid adapter.
 * The title bar menu runs checkInfo, which validates in order and builds a parameter map.
 * uploadFile then uploads non-http files before addNote sends the map, deletes the compressed
 * copies, posts HomeRefreshEvent and closes the screen.
 */
package com.dalvedor.android.biz.today.note.add

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent
import com.dalvedor.android.biz.today.note.add.category.NoteCategory
import com.dalvedor.android.biz.today.note.add.category.NoteCategorySelectorActivity
import com.dalvedor.android.biz.today.note.add.contact.NoteContact
import com.dalvedor.android.biz.today.note.add.contact.NoteContactSelectorActivity
import com.dalvedor.android.biz.today.note.add.model.NoteAttachment
import com.dalvedor.android.biz.today.note.api.NoteApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.matisse.GlideEngine
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.Serializable
import java.util.Date
import java.util.EnumSet
import java.util.LinkedHashMap

/**
 * Des：服务便签新增界面
 */
class NoteAddActivity : BizActivity() {

    /**
     * The request codes are distinct so onActivityResult can route each picker's result.
     * EXTRA_CONTACT is also the key under which the customer contact selector's result list is
     * read.
     */
    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_CONTACT = "extraContact"
        private const val EXTRA_CUSTOMER_CELLPHONE = "extraCustomerCellphone"

        private const val REQUEST_CODE_SELECT_CATEGORY = 0x11
        private const val REQUEST_CODE_SELECT_COMPANY_CONTACT = 0x12
        private const val REQUEST_CODE_SELECT_CONTACT = 0x13
        private const val REQUEST_CODE_DETAILS_DESCRIPTION = 0x14
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0x15

        /**
         * Upper bound on grid items, used both as the adapter's cap and as the base for the
         * picker's remaining slot count.
         */
        private const val MAX_MEDIA_COUNT = 5

        /**
         * 服务便签新增
         *
         * @param context             context
         * @param pkCompany           pkCompany
         * @param contact             客户或联系人
         * @param customerCellphone   客户手机号
         */
        fun createIntent(
            context: Context,
            pkCompany: String,
            contact: String,
            customerCellphone: String
        ): Intent {
            // All three values travel as string extras. initData and setCustomerData read them
            // back and fall back to defaults when they are absent.
            val intent = Intent(context, NoteAddActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_CONTACT, contact)
            intent.putExtra(EXTRA_CUSTOMER_CELLPHONE, customerCellphone)
            return intent
        }
    }

    /**
     * Both ids stay 0 until the matching picker returns. They are sent as categoryID and
     * dealDalvedorUserID.
     */
    private var dealUserID = 0
    private var categoryID = 0
    private lateinit var mediaAdapter: GridMediaSelectorAdapter
    /**
     * Absolute paths of compressed image copies written by mediaCompress. addNote deletes them
     * once the submit request emits a response.
     */
    private val imageCacheSet = LinkedHashSet<String>()

    /**
     * Kept in a field rather than read from the label, because checkInfo requires it to be
     * non-empty and the editor is reopened with it as starting content.
     */
    private var detailsDescription: String = ""
    /**
     * Set in initData and never empty after that. It is passed to the contact selector and sent as
     * pKCompany.
     */
    private var pkCompany: String = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_note_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Four columns with nested scrolling off. The adapter's callback for adding media goes
        // through checkMediaPermission.
        findViewById<RecyclerView>(R.id.mRvMedia).run {
            this.isNestedScrollingEnabled = false
            this.layoutManager = GridLayoutManager(mContext, 4)
            mediaAdapter = GridMediaSelectorAdapter(mContext) { checkMediaPermission() }
            this.adapter = mediaAdapter
        }
        // Matches the count that checkMediaPermission subtracts from when opening the picker.
        mediaAdapter.setMaxCount(MAX_MEDIA_COUNT)
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }

        // The current categoryID, which is 0 before any pick, is handed to the selector.
        findViewById<AppCompatTextView>(R.id.mTvNoteCategory).setOnClickListener {
            startActivityForResult(
                NoteCategorySelectorActivity.createIntent(mContext, categoryID),
                REQUEST_CODE_SELECT_CATEGORY
            )
        }
        // Checked hides the service-time row, and checkInfo then uses today's date. Unchecked
        // shows the row, and a picked date becomes required.
        findViewById<SwitchCompat>(R.id.mSwitchHandleToday)
            .setOnCheckedChangeListener { _, isChecked ->
                findViewById<Group>(R.id.mGroupServiceTime).visibility =
                    if (isChecked) View.GONE else View.VISIBLE
            }
        findViewById<AppCompatTextView>(R.id.mTvAcceptUserName).setOnClickListener {
            ContactSelectorLauncher.from(this@NoteAddActivity)
                .filterCompany("选择接收人")
                .launch(REQUEST_CODE_SELECT_COMPANY_CONTACT)
        }

        // Both buttons open the same selector, seeded with whatever is currently typed.
        findViewById<AppCompatImageButton>(R.id.mIbCustomerContact).setOnClickListener { toNoteContactSelector() }
        findViewById<AppCompatImageButton>(R.id.mIbCustomerCellphone).setOnClickListener { toNoteContactSelector() }

        findViewById<AppCompatTextView>(R.id.mTvServiceTime).setOnClickListener { selectServiceTime() }
        // The editor opens with the current description, and its result returns under
        // REQUEST_CODE_DETAILS_DESCRIPTION.
        findViewById<AppCompatTextView>(R.id.mTvDescription).setOnClickListener {
            NoteBuilder.of(this)
                .setTitle("详情描述")
                .setHint("请填写详情描述...")
                .setConfirmText("确定")
                .setConfirmTextColor(R.color.color_base_text4)
                .setContent(detailsDescription)
                .startForResult(REQUEST_CODE_DETAILS_DESCRIPTION)
        }
    }

    override fun initData() {
        // A missing extra and an empty one both end at the same fallback id, so later code never
        // sees an empty pkCompany.
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: "00000000-0000-0000-0000-000000000000"
        if (TextUtils.isEmpty(pkCompany)) pkCompany = "00000000-0000-0000-0000-000000000000"
        // Must run after pkCompany is set, since setCustomerData branches on it.
        setCustomerData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no data, leaves all state untouched.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_SELECT_CATEGORY -> {
                // Each element overwrites categoryID and the label, so with several elements the
                // last one wins. An empty list changes nothing.
                SerializableUtils.cast<List<NoteCategory>>(
                    data.getSerializableExtra("extraNoteCategory")
                ).forEach {
                    categoryID = it.dalvedorNoteCategoryID
                    findViewById<AppCompatTextView>(R.id.mTvNoteCategory).text = it.dalvedorNoteCategoryName
                }
            }
            REQUEST_CODE_SELECT_COMPANY_CONTACT -> {
                findViewById<AppCompatTextView>(R.id.mTvAcceptUserName).text = ContactSelectorLauncher.getResultContact(
                    data
                ).dalvedorUserName
                // The same result contact supplies both the shown name and the id sent as
                // dealDalvedorUserID.
                dealUserID =
                    ContactSelectorLauncher.getResultContact(data).dalvedorUserID.toInt()
            }
            REQUEST_CODE_SELECT_CONTACT -> {
                // As with categories, the last user in the list fills both the contact and the
                // phone field.
                SerializableUtils.cast<List<NoteContact.User>>(
                    data.getSerializableExtra(EXTRA_CONTACT)
                ).forEach {
                    findViewById<AppCompatEditText>(R.id.mEtCustomerContact).setText(it.userName)
                    findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone).setText(it.cellphone)
                }
            }
            REQUEST_CODE_DETAILS_DESCRIPTION -> {
                // setDetailsDescription updates the field and the label together.
                val content = NoteBuilder.extractResult(data)
                setDetailsDescription(content)
            }
            REQUEST_CODE_CHOOSE_IMAGE -> {
                // A null or empty path list is ignored.
                MatisseHelper.obtainPaths(data)?.apply {
                    if (isNotEmpty()) handleMediaData(this)
                }
            }
        }
    }

    /**
     * 设置客户信息
     */
    private fun setCustomerData() {
        // 设置默认处理日期
        findViewById<SwitchCompat>(R.id.mSwitchHandleToday).isChecked = true
        val contactName = intent.getStringExtra(EXTRA_CONTACT) ?: ""
        val cellphone = intent.getStringExtra(EXTRA_CUSTOMER_CELLPHONE) ?: ""
        // 匿名服务时，
        if (TextUtils.isEmpty(pkCompany) || pkCompany == "00000000-0000-0000-0000-000000000000") {
            findViewById<AppCompatEditText>(R.id.mEtCustomerContact).setText(contactName)
            findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone).setText(cellphone)
            // 匿名服务不可编辑客户、联系电话信息
            findViewById<AppCompatImageButton>(R.id.mIbCustomerContact).visibility = View.INVISIBLE
            findViewById<AppCompatImageButton>(R.id.mIbCustomerCellphone).visibility = View.INVISIBLE
        }
    }

    /**
     * 跳转至，选择客户/联系人信息
     */
    private fun toNoteContactSelector() {
        // The trimmed typed values go to the selector together with pkCompany.
        val customer = findViewById<AppCompatEditText>(R.id.mEtCustomerContact).text.toString().trim()
        val cellphone = findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone).text.toString().trim()
        startActivityForResult(
            NoteContactSelectorActivity.createIntent(mContext, pkCompany, customer, cellphone),
            REQUEST_CODE_SELECT_CONTACT
        )
    }

    private fun setDetailsDescription(description: String) {
        detailsDescription = description
        findViewById<AppCompatTextView>(R.id.mTvDescription).text = detailsDescription
    }

    private fun checkMediaPermission() {
        // Only checks permissions and shows a toast; nothing is requested here, and camera is
        // checked before storage. With 2 items already in the grid, the picker allows 5 − 2 = 3
        // more.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启存储权限")
        } else {
            this.mediaSelector(MAX_MEDIA_COUNT - mediaAdapter.items.size)
        }
    }

    private fun mediaSelector(maxSelectable: Int) {
        val mimeTypes = EnumSet.of(
            MimeType.PNG, MimeType.JPEG,
            MimeType.MP4, MimeType.AVI, MimeType.MPEG
        )
        // Passing false to choose lets photos and videos be mixed in one pick. The chosen paths
        // return under REQUEST_CODE_CHOOSE_IMAGE.
        Matisse.from(this)
            .choose(mimeTypes, false)
            .theme(com.dalvedor.android.R.style.Matisse_Dalvedor)
            .countable(true)
            .captureStrategy(MatisseHelper.getOptions())
            .maxSelectable(maxSelectable)
            .gridExpectedSize(resources.getDimensionPixelSize(com.dalvedor.android.R.dimen.grid_expected_size))
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(REQUEST_CODE_CHOOSE_IMAGE)
    }

    /**
     * 处理图片/视频
     *
     * @param mediaList mediaList
     */
    private fun handleMediaData(mediaList: List<String>, isHttp: Boolean = false) {
        // The type is taken from the extension, ignoring case, 1 for photo and 2 for video; any
        // other ending keeps the default fileType.
        val mediaArray = mediaList.mapTo(ArrayList()) {
            NoteAttachment().apply {
                url = it
                if (url.endsWith(".jpg", true) || url.endsWith(".jpeg", true) || url.endsWith(".png", true)) {
                    // 照片
                    this.fileType = 1
                } else if (url.endsWith(".mp4", true) || url.endsWith(".m4v", true) || url.endsWith(".avi", true)
                    || url.endsWith(".mpeg", true) || url.endsWith(".mpg", true)
                ) {
                    // 视频
                    this.fileType = 2
                }
            }
        }
        // Only attachments with a positive fileType are kept, so a.JPG (1) and c.mp4 (2) pass. If
        // none pass, nothing is added.
        val filterMediaFile = mediaArray.filter { it.fileType > 0 }
        if (filterMediaFile.isNotEmpty()) {
            // Remote items go straight into the grid. Local ones go through compression first.
            if (isHttp) {
                mediaAdapter.addItems(filterMediaFile)
            } else {
                mediaCompress(filterMediaFile)
            }
        }
    }

    /**
     * 媒体文件压缩（此处仅处理图片）
     */
    private fun mediaCompress(list: List<NoteAttachment>) {
        val targetDir = AppDirectories.getImagesDir()
        // observeOn(io) comes before map, so the blocking Luban get() runs on an io thread. The
        // results move back to the main thread for the adapter.
        Flowable.just(list)
            .observeOn(Schedulers.io())
            .map {
                it.forEach { attachment ->
                    run {
                        // Only attachments with type 1 are compressed, and the rest pass through
                        // unchanged. ignoreBy(500) makes Luban skip files under 500 KB.
                        if (attachment.type == 1) {
                            val files =
                                Luban.with(mContext).load(attachment.path).ignoreBy(500).setTargetDir(targetDir)
                                    .get()
                            if (!files.isNullOrEmpty()) {
                                // 获取第一张
                                val compressImg = files[0]
                                // The attachment is changed in place to point at the compressed
                                // copy, and the copy is recorded for deletion after submit.
                                attachment.url = compressImg.absolutePath
                                imageCacheSet.add(attachment.url)
                            }
                        }
                    }
                }
                return@map it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                showToast("压缩图片出错")
            }
            .subscribe({
                mediaAdapter.addItems(it)
            }, { })
    }

    private fun selectServiceTime() {
        // Only year, month and day columns are shown. The picked date is formatted into the label,
        // which checkInfo reads back when the switch is off.
        TimePickerBuilder(mContext) { date, _ ->
            val handleDate = DateUtils.formatDate(date)
            findViewById<AppCompatTextView>(R.id.mTvServiceTime).text =
                DateUtils.formatDate(handleDate, DateUtils.DEFAULT_FORMAT)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()
            .show()
    }

    /**
     * 校验信息
     */
    private fun checkInfo() {
        // Checks stop at the first failure with a toast, in this order: category, receiver, phone
        // present, phone format, description, service time.
        val categoryTitle = findViewById<AppCompatTextView>(R.id.mTvNoteCategory).text.toString()
        if (TextUtils.isEmpty(categoryTitle.trim())) {
            showToast("请选择便签类别")
            return
        }

        val acceptUserName = findViewById<AppCompatTextView>(R.id.mTvAcceptUserName).text.toString()
        if (TextUtils.isEmpty(acceptUserName.trim())) {
            showToast("请选择接收人员")
            return
        }

        val cellphone = findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone).text.toString().trim()
        if (TextUtils.isEmpty(cellphone)) {
            showToast("请输入/选择联系电话")
            return
        }
        if (!SerializableUtils.isMobileNumber(cellphone)) {
            showToast("请填写正确的手机号")
            return
        }

        if (TextUtils.isEmpty(detailsDescription)) {
            showToast("请输入问题详情")
            return
        }

        // LinkedHashMap keeps the keys in insertion order.
        val param = LinkedHashMap<String, Any>()

        val dateNumer = DateUtils.formatDate(Date())
        param["categoryID"] = categoryID
        param["dealDalvedorUserID"] = dealUserID
        param["customer"] = findViewById<AppCompatEditText>(R.id.mEtCustomerContact).text.toString().trim()
        param["cellphone"] = cellphone
        param["description"] = detailsDescription
        param["pKCompany"] = pkCompany

        // With the switch off, the picked service time text is sent as shown, and an empty one
        // stops the submit.
        val serviceTime: String = if (findViewById<SwitchCompat>(R.id.mSwitchHandleToday).isChecked) {
            // Today's date, formatted with the same DEFAULT_FORMAT the picker writes into its
            // label.
            DateUtils.formatDate(dateNumer, DateUtils.DEFAULT_FORMAT)
        } else {
            findViewById<AppCompatTextView>(R.id.mTvServiceTime).text.toString().trim()
        }
        if (TextUtils.isEmpty(serviceTime)) {
            showToast("请选择服务时间")
            return
        }
        param["serviceTime"] = serviceTime
        // The adapter's item list goes under fileList, and uploadFile reads it back from the map.
        param["fileList"] = mediaAdapter.items

        uploadFile(param)
    }

    private fun uploadFile(map: Map<String, Any>) {
        // The cast requires the stored list to be Serializable.
        val attachments = SerializableUtils.cast<List<NoteAttachment>>(map["fileList"] as Serializable)
        // 得到不是http的文件.先上传这部分文件
        val originFiles = ArrayList<String>()
        for (item in attachments) {
            // Paths starting with http count as already uploaded. For example, 3 attachments with
            // one http path give 2 uploads, and progress starts at 0 / 2.
            if (!item.path.startsWith("http")) {
                originFiles.add(item.path)
            }
        }
        showLoading("提交中...")
        // With nothing local to upload, the note is submitted at once while the loading dialog is
        // already showing.
        if (attachments.isEmpty() || originFiles.isEmpty()) {
            addNote(map)
            return
        }
        val uploadCallback = object : UploadCallback {
            override fun onStart() {
                updateLoading("上传文件：0 / ${originFiles.size}")
            }

            override fun onProgress(uploaded: Int, total: Int) {
                updateLoading("上传文件：$uploaded / $total")
            }

            override fun onSuccess(fastDFSList: MutableList<FastDFS>) {
                // Each upload result is matched to the non-http attachment whose url equals its
                // localPath. That attachment's url and fileName are replaced with the uploaded
                // path and name.
                fastDFSList.forEach {
                    attachments.forEach { item ->
                        if (!item.url.startsWith("http")) {
                            if (it.localPath == item.url) {
                                item.url = it.path
                                item.fileName = it.name
                            }
                        }
                    }
                }
                addNote(map)
            }

            override fun onFailure(e: Exception) {
                // On failure the note is not submitted, and the dialog is closed so the user can
                // press submit again.
                dismissLoading()
                showToast("上传图片/视频失败：${e.message}")
            }
        }
        FileUploader.getInstance().upload(originFiles, uploadCallback)
    }

    private fun addNote(params: Map<String, Any>) {
        // The map step runs on each emitted response, before the switch to the main thread, and
        // deletes the compressed copies. It does not run if the request errors.
        NoteApiService.getInstance(mContext).addDalvedorNote(params)
            .map {
                // 删除缓存目录下压缩的图片
                for (path in imageCacheSet) {
                    FileUtils.deleteFile(path)
                }
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<Any>() {
                // Resets the dialog text, which may still show upload progress.
                override fun onStart() {
                    updateLoading("提交中...")
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交成功")
                    // HomeRefreshEvent is raised before this screen closes.
                    EventBusUtils.post(HomeRefreshEvent())
                    finish()
                }

                // The screen stays open with all input intact.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }
}
