/*
 * Runs the work-order creation screen. The init block wires each field, disables the submit menu
 * and shows a loading state until setWorkOrderBaseData fills the categories and tags, or until
 * onFailureWorkOrderBaseData shows an error state whose tap asks the presenter to reload. Picks
 * made on other screens (company contact, description note, media gallery) come back through
 * onActivityResult, keyed by the request codes, and update the fields that submitWorkOrder later
 * reads. Local media paths go to the presenter for compression and return through
 * setMediaFileData, while preset URLs from setDefaultValue go straight into the grid. Submitting
 * validates the input, hands the presenter a keyed map, and commitSuccess posts an event and
 * closes the activity.
 */
package com.dalvedor.android.biz.office.workorder.create.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.customer.contacts.CompanyContactLauncher2
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderAttachment
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderBaseData
import com.dalvedor.android.biz.office.workorder.create.presenter.IWorkOrderCreateEventListener
import com.dalvedor.android.biz.office.workorder.event.WorkOrderCreatedEvent
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTag
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTagAdapter
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.matisse.GlideEngine
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsRightDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.util.EnumSet

/**
 * 创建工单
 */
class WorkOrderCreateViewImpl(private val mActivity: Activity) : DalvedorMvpView<IWorkOrderCreateEventListener>(mActivity),
    IWorkOrderCreateView {

    /**
     * Holds the values string of the chosen category option and is empty until a category is
     * picked; both the submit step and the deal-user tap check for empty.
     */
    private var category: String = ""
    /**
     * Copied from the chosen category's dalvedorUserID and stays 0 until a category is picked.
     */
    private var dealUserId: Int = 0
    /**
     * Changed only through setDetailsDescription so the field and its text view agree; also passed
     * to the note editor as its starting content.
     */
    private var detailsDescription = ""
    /**
     * Set only by setCompanyData; submission sends it even when it is still empty.
     */
    private var pkCompany = ""
    /**
     * setWorkOrderBaseData appends to this list without clearing it, and the category dialog looks
     * up entries by position in it.
     */
    private val categoryList: MutableList<Options> = ArrayList()
    private lateinit var mediaSelectorAdapter: GridMediaSelectorAdapter
    private lateinit var tagAdapter: WorkOrderTagAdapter

    companion object {
        /**
         * Each code selects one branch of onActivityResult, so the three values must stay
         * distinct.
         */
        private const val REQUEST_CODE_SELECT_COMPANY_CONTACT = 0X11
        private const val REQUEST_CODE_DETAILS_DESCRIPTION = 0X12
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0X13

        /**
         * 选择图片的最大值
         */
        private const val MAX_MEDIA_COUNT = 9
    }


    init {
        // 工单标签
        mActivity.findViewById<RecyclerView>(R.id.mRvTag).run {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(mActivity).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            tagAdapter = WorkOrderTagAdapter()
            // The tag adapter is told to allow at most 3 selected tags.
            tagAdapter.setSelectMax(3)
            adapter = tagAdapter
        }
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            submitWorkOrder()
        }
        // 类别
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCategory).setOnClickListener {
            showCategoryDialog()
        }
        // 详情描述
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDetailsDescription).setOnClickListener {
            NoteBuilder.of(mActivity)
                .setTitle("详情描述")
                .setHint("请填写详情描述...")
                .setConfirmText("确定")
                .setConfirmTextColor(R.color.color_base_text4)
                .setContent(detailsDescription)
                .startForResult(REQUEST_CODE_DETAILS_DESCRIPTION)
        }
        // 选择客户公司
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
            CompanyContactLauncher2.of(mActivity).startCompanyContactActivity(REQUEST_CODE_SELECT_COMPANY_CONTACT)
        }
        // 成交客户
        mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName).setOnClickListener {
            // The deal user comes from the category choice, so this tap only prompts when no
            // category is set yet.
            if (TextUtils.isEmpty(category)) {
                showToast("请选择类别")
            }
        }
        // 图片和视频
        mActivity.findViewById<RecyclerView>(R.id.mRvMedia).run {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@WorkOrderCreateViewImpl.context, 4)
            // The adapter's callback goes through the permission check, which opens the picker
            // only when both permissions are granted.
            mediaSelectorAdapter = GridMediaSelectorAdapter(this@WorkOrderCreateViewImpl.context) {
                checkMediaPermissions()
            }
            adapter = mediaSelectorAdapter
            // Caps the grid at MAX_MEDIA_COUNT items, the same limit the picker's remaining-slot
            // count is based on.
            mediaSelectorAdapter.setMaxCount(MAX_MEDIA_COUNT)
        }
        // Tapping the empty layout after a failed load (LoadingView.ERROR) requests the base data again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            presenter.getWorkOrderBaseDataEvent()
        }
        // Submitting stays disabled and unlabeled until setWorkOrderBaseData enables it, so no
        // order can be sent before the category list exists.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuEnabled(false)
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("")
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }


    override fun setDefaultValue(extra: WorkOrderCreateExtra?) {
        if (extra == null) {
            return
        }
        // The company is shown as text, while the name and phone go into editable fields that
        // submit rereads, so later edits by the user are kept.
        setCompanyData(extra.pkCompany, extra.company, extra.customerUserName, extra.customerCellphone)
        val imageUrls = extra.imageUrls
        if (imageUrls != null) {
            // Passing true adds these URLs to the grid directly, without the compression step.
            handleMediaData(imageUrls, true)
        }
        // An src of 1 adds the customer-feedback suffix and any other value adds the other suffix,
        // in both cases after two line breaks.
        val src = if (extra.src == 1) {
            "\n\n（来源：客户反馈）"
        } else {
            "\n\n （来源：KP拜访）"
        }
        setDetailsDescription(extra.description + src)
    }

    /**
     * 工单基础数据加载完成
     */
    override fun setWorkOrderBaseData(data: WorkOrderBaseData) {
        // Each category becomes an option whose title and values are the category string and whose
        // tag is the whole entry; showCategoryDialog relies on this layout when it casts them
        // back.
        data.categoryFilter.forEach {
            categoryList.add(Options(it.category, it.category, it, false))
        }
        val dataList = mutableListOf<WorkOrderTag>()
        data.workOrderTags.forEach {
            // Tags start unselected with item type 17, the only type submit collects.
            dataList.add(WorkOrderTag(it, 17, false))
        }
        tagAdapter.setTagList(dataList, true)
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuEnabled(true)
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("提交")
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }


    override fun onFailureWorkOrderBaseData(e: RespException) {
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
    }

    override fun setMediaFileData(list: List<WorkOrderAttachment>) {
        // Compressed attachments from the presenter are appended to the grid.
        mediaSelectorAdapter.addItems(list as List<IGridMedia>)
    }

    /**
     * 提交成功
     */
    override fun commitSuccess() {
        showToast("提交成功")
        // The event is posted before finish so listeners learn of the new order while this screen
        // closes.
        EventBusUtils.post(WorkOrderCreatedEvent())
        mActivity.finish()
    }

    /**
     * 设置客户信息公共数据
     */
    private fun setCompanyData(pkCompany: String, company: String, customerUserName: String, customerCellphone: String) {
        this.pkCompany = pkCompany
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = company
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomer).setText(customerUserName)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone).setText(customerCellphone)
    }

    /**
     * 设置详情描述
     */
    private fun setDetailsDescription(description: String) {
        this.detailsDescription = description
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDetailsDescription).text = detailsDescription
    }

    /**
     * 处理图片数据
     */
    private fun handleMediaData(mediaList: List<String>, isHttp: Boolean = false) {
        val list: MutableList<WorkOrderAttachment> = ArrayList()
        // Each path is typed by its extension: 1 for image types and 2 for video types.
        mediaList.forEach {
            val item = WorkOrderAttachment()
            item.url = it
            when {
                // Extension matching ignores case, so a path ending in ".JPG" or ".MP4" is typed
                // the same as its lowercase form.
                it.endsWith(".jpg", true) || it.endsWith(".jpeg", true) || it.endsWith(".png", true) -> {
                    item.fileType = 1
                }
                else -> {
                    if (it.endsWith(".mp4", true) || it.endsWith(".m4v", true) || it.endsWith(".avi", true)
                        || it.endsWith(".mpeg", true) || it.endsWith(".mpg", true)
                    ) {
                        item.fileType = 2
                    }
                }
            }
            // Only entries given type 1 or 2 above pass this check, so a path such as "clip.mov"
            // is not added.
            if (item.fileType > 0) {
                list.add(item)
            }
        }
        if (list.isNotEmpty()) {
            // Remote URLs go into the grid as they are; local picks go to the presenter for
            // compression and come back through setMediaFileData.
            if (isHttp) {
                mediaSelectorAdapter.addItems(list as List<IGridMedia>)
            } else {
                presenter.mediaCompressEvent(list)
            }
        }
    }


    /**
     * 权限检测
     */
    private fun checkMediaPermissions() {
        // Permissions are only checked, not requested: camera first, then storage, and each tap
        // shows at most one toast.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")
        } else if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启存储权限")
        } else {
            // The picker gets the remaining slots, e.g. 3 items in the grid lets 6 more be
            // selected; the result returns under REQUEST_CODE_CHOOSE_IMAGE.
            openMediaSelector(MAX_MEDIA_COUNT - mediaSelectorAdapter.items.size)
        }
    }

    /**
     * 打开图片选择
     */
    private fun openMediaSelector(maxSelectable: Int) {
        Matisse.from(context)
            .choose(
                EnumSet.of(
                    MimeType.PNG, MimeType.JPEG, MimeType.MP4, MimeType.AVI, MimeType.MPEG
                ), false
            )
            .theme(com.dalvedor.android.R.style.Matisse_Dalvedor)
            .countable(true)
            .captureStrategy(MatisseHelper.getOptions())
            .maxSelectable(maxSelectable)
            .gridExpectedSize(context.resources.getDimensionPixelSize(com.dalvedor.android.R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //只有竖屏选择
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .spanCount(10)
            .autoHideToolbarOnSingleTap(true) //设置在单击时隐藏工具栏,全屏
            .forResult(REQUEST_CODE_CHOOSE_IMAGE)
    }

    /**
     * 选择类别
     */
    private fun showCategoryDialog() {
        val dialog = OptionsRightDialog(mActivity)
        dialog.setData(categoryList) { _, position ->
            val options = categoryList[position]
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCategory).text = options.title
            // Picking a category replaces the previous category, deal user id and deal user name
            // together.
            this.category = options.values as String
            val category = options.tag as WorkOrderBaseData.Category
            dealUserId = category.dalvedorUserID
            mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName).text = category.dalvedorUserName
        }
        dialog.show()
    }


    /**
     * 提交工单
     */
    private fun submitWorkOrder() {
        // Checks run in order (category, description, phone), and the first one that fails shows a
        // toast and stops; the customer name is not required.
        if (TextUtils.isEmpty(category)) {
            showToast("请选择类别")
            return
        }
        if (TextUtils.isEmpty(detailsDescription)) {
            showToast("请输入问题描述")
            return
        }
        // Trimmed, so a phone number made only of spaces counts as empty.
        val customer = mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomer).text?.trim().toString()
        val customerCellphone =
            mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone).text?.trim().toString()
        if (TextUtils.isEmpty(customerCellphone)) {
            showToast("请输入客户联系电话")
            return
        }
        // Selected tags are joined with commas, and the trailing comma is removed below, e.g. "A"
        // and "B" give "A,B," and then "A,B".
        val tagBuilder = StringBuilder()
        tagAdapter.data.forEach {
            if (it.isSelect && it.itemType == 17) {
                tagBuilder.append(it.text).append(",")
            }
        }
        // The creator fields come from the cached user, not from the form.
        val user = UserCache.getUser(mActivity)
        val map = mutableMapOf<String, Any?>()
        map["Category"] = category
        map["Description"] = detailsDescription
        map["PKCompany"] = pkCompany
        map["Customer"] = customer
        map["CellPhone"] = customerCellphone
        map["DealUserID"] = dealUserId
        map["WorkOrderTags"] = if (tagBuilder.isNotEmpty()) tagBuilder.deleteCharAt(tagBuilder.length - 1).toString()
                                else ""
        map["DalvedorUserID"] = user.dalvedorUserID
        map["DalvedorUserName"] = user.dalvedorUserName
        // Sends every grid item, both preset URLs and compressed local files.
        map["AttachmentSuccessList"] = mediaSelectorAdapter.items
        presenter.addWorkOrderEvent(map)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or empty results are ignored, so the fields keep their previous values.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SELECT_COMPANY_CONTACT -> {
                val contact = CompanyContactLauncher2.getSelectedContact(data)
                setCompanyData(contact.pkCompany, contact.company, contact.userName, contact.cellphone)
            }
            REQUEST_CODE_DETAILS_DESCRIPTION -> {
                val description = NoteBuilder.extractResult(data)
                setDetailsDescription(description)
            }
            REQUEST_CODE_CHOOSE_IMAGE -> {   // 选择媒体
                val mediaList = MatisseHelper.obtainPaths(data)
                // An empty or null selection adds nothing.
                if (mediaList != null && mediaList.isNotEmpty()) {
                    handleMediaData(mediaList)
                }
            }
        }
    }
}
