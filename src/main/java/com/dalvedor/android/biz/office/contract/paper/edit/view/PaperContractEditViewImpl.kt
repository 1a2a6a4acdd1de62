/*
 * Drives the paper contract edit screen: it binds the activity's views, collects contract number,
 * amount, customer, receiving company, signer, sign date, images and related orders, validates
 * them and hands the result to the presenter for saving. The integer editType picks the mode: 17
 * starts from an empty model with a save menu, 18 shows loaded details read-only, and the menu in
 * 18 switches to 19, which makes the same fields editable. handlePaperContractDataByType must run
 * first because it builds the image and order adapters that later calls dereference, and
 * paperContractInfo must be assigned before any handler reads it. Picker screens report back
 * through onActivityResult, keyed by the request codes in the companion object, while presenter
 * callbacks such as setContractImage, setDalvedorCompanyData and updateStatusSuccess feed results
 * back into the views.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.order.activity.ContractOrderActivity
import com.dalvedor.android.biz.office.contract.order.adapter.ContractOrderAdapter
import com.dalvedor.android.biz.office.contract.order.model.IContractOrder
import com.dalvedor.android.biz.office.contract.paper.edit.activity.PaperContractEditActivity
import com.dalvedor.android.biz.office.contract.paper.edit.followup.PaperContractFollowUpActivity
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit
import com.dalvedor.android.biz.office.contract.paper.edit.presenter.IPaperContractEditEventListener
import com.dalvedor.android.biz.office.contract.paper.list.event.PaperContractListEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.crop.ImageCropper
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia as GridMedia
import com.dalvedor.android.biz.widget.media.gridmedia.contract.OnMediaItemClickListener
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.media.model.ImageInfo
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet

/**
 * Keeps editType and contractStatus as state: editType becomes 19 when editing is unlocked, and
 * contractStatus decides whether the modify menu and operation layout appear and is forwarded when
 * the screen reopens itself.
 */
class PaperContractEditViewImpl(private val mActivity: Activity, private var editType: Int, private var contractStatus: Int) :
    DalvedorMvpView<IPaperContractEditEventListener>(mActivity), IPaperContractEditView {

    companion object {
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0x16
        private const val REQUEST_CODE_CROPPER = 0x17
        private const val REQUEST_CODE_SELECT_USER = 0x18
        private const val REQUEST_CODE_SELECT_CUSTOMER = 0x19
        private const val REQUEST_CODE_SELECT_ORDER = 0x20

        /**
         * Upper bound for contract images in the selector; pickImages asks the gallery only for
         * the slots still free.
         */
        private const val MAX_SELECT_IMAGE_COUNT = 6
    }

    /**
     * Only the adapter matching the current mode is bound to the RecyclerView: the display adapter
     * in type 18, the selector adapter otherwise; each call to updateContractImageView replaces
     * it.
     */
    private var mAdGridMediaDisplay: GridMediaDisplayAdapter? = null
    private var mAdGridMediaSelector: GridMediaSelectorAdapter? = null
    /**
     * Recreated by updateContractOrderView; its data is the single source for the order count, the
     * total amount, the preselection passed to the order selector and the order lists that get
     * saved.
     */
    private var mAdContractOrder: ContractOrderAdapter? = null
    private lateinit var mMediaItemClickListener: OnMediaItemClickListener
    private lateinit var paperContractInfo: PaperContractEdit
    /**
     * Paths of cropped and compressed images, kept in insertion order without duplicates so
     * deleteCacheImage removes each file once.
     */
    private val cacheImagePathSet: MutableSet<String> = LinkedHashSet()
    /**
     * Cache of options for the receiving-company picker; an empty list means nothing is loaded
     * yet, so a tap triggers a load instead of opening the dialog.
     */
    private val dalvedorCompanyList: MutableList<Options> = ArrayList()
    /**
     * Logged-in user, read once at construction; type 17 uses it as the default signer and
     * checkInfo stores its ID as dalvedorUserID.
     */
    private val user = UserCache.getUser(BizApplication.getContext())

    /**
     * contractType is the order type reported by the latest order selection and oldContractType
     * the type of the orders already listed when the selector opened; setContractOrderData merges
     * when they match and replaces otherwise. Both start at 1, so the first fill merges into an
     * empty list.
     */
    private var contractType: Int = 1
    private var oldContractType: Int = 1

    init {
        // The title depends only on the editType given at construction; switching to 19 later
        // leaves it unchanged.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText(if (editType == 17) "上传合同" else "合同详情")
        // The same menu either unlocks editing in type 18 or validates and saves in the other
        // types.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            if (editType == 18) {
                enableEditingFromMenu()
            } else {
                checkInfo()
            }
        }

        // The watcher is attached as a text listener and also given the field, so it has both the
        // change events and the view it works on.
        val decimalInputWatcher = DecimalInputWatcher()
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContractAmount).addTextChangedListener(decimalInputWatcher)
        decimalInputWatcher.setEditText(mActivity.findViewById(R.id.mEtContractAmount))

        // Outside type 17 the customer field acts as a link: if Launcher.check() passes it opens
        // company details for the stored pkCompany, otherwise the tap does nothing.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomer).setOnClickListener {
            if (editType == 17) {
                selectCustomer()
                return@setOnClickListener
            }
            if (Launcher.check()) {
                val launcher: CompanyDetailsLauncher =
                    Launcher.navigation(CompanyDetailsLauncher::class.java)
                launcher.startActivity(
                    mActivity,
                    paperContractInfo.contractBaseInfo.pkCompany,
                    paperContractInfo.contractBaseInfo.company
                )
            }
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
            // The first tap loads the list with isClick true, so setDalvedorCompanyData opens the
            // dialog once the data arrives.
            if (dalvedorCompanyList.isEmpty()) {
                getPresenter().loadDalvedorCompanyList(true)
            } else {
                showDalvedorCompanyDialog()
            }
        }
        // The chosen contact comes back in onActivityResult under REQUEST_CODE_SELECT_USER.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName).setOnClickListener {
            ContactSelectorLauncher.from(mActivity)
                .filterCompany("选择签约人").launch(REQUEST_CODE_SELECT_USER)
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSignTime).setOnClickListener {
            selectContractTime()
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAssociate).setOnClickListener {
            associateOrder()
        }

        // Listener shared by each selector adapter that updateContractImageView builds.
        mMediaItemClickListener = object : OnMediaItemClickListener {
            override fun onMediaSelected(item: com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem?) {

            }

            // Builds the preview list from the paths of all items in the selector adapter and
            // opens the preview with it.
            override fun onItemClick(position: Int, itemView: View?) {
                val listInfo = ArrayList<ImageInfo>()
                for (mediaItem in mAdGridMediaSelector!!.items) {
                    listInfo.add(ImageInfo(mediaItem.path))
                }
                ImagePreviewActivity.start(mActivity, listInfo)
            }
        }

        // Opens the follow-up screen with the full track list of the loaded details.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).setOnClickListener {
            mActivity.startActivity(
                PaperContractFollowUpActivity.createIntent(
                    mActivity,
                    paperContractInfo.trackList
                )
            )
        }

        // Reachable only when contractStatus is 1 outside type 17, because the operation layout is
        // hidden otherwise.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContractInvalid).setOnClickListener {
            invalidContractDialog()
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvContractCheck).setOnClickListener {
            checkContractDialog()
        }

        // Defaults the sign time to today, so a new contract passes the sign-time check without a
        // pick; loaded details overwrite it.
        setContractTime(Date())
        // Loading stays up until type 17 hides it in handlePaperContractDataByType, or until
        // details load or fail.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    /**
     * Builds the adapters for the current mode first, then prepares type-specific state; type 18
     * keeps the loading view until setPaperContractDetailsData arrives.
     */
    override fun handlePaperContractDataByType() {
        setContractDataCanEdit()
        when (editType) {
            17 -> {
                paperContractInfo = PaperContractEdit(PaperContractEdit.ContractModel(), emptyList())
                // Must follow the model creation, since setContractUserData writes
                // contractDalvedorUserID into paperContractInfo.
                setContractUserData(user.dalvedorUserName, user.dalvedorUserID)
                // isClick false: a preselected option is applied without opening the dialog.
                getPresenter().loadDalvedorCompanyList(false)
                mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("保存")
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupFollowUp).visibility = View.GONE
                mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
            }
            18 -> {
                mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
            }
        }
    }

    /**
     * Stores the model first because setContractImageData and setContractOrderListData read from
     * paperContractInfo; both also need the adapters built by handlePaperContractDataByType.
     */
    override fun setPaperContractDetailsData(paperContractDetails: PaperContractEdit) {
        paperContractInfo = paperContractDetails
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContractNumber)
            .setText(paperContractDetails.contractBaseInfo.contractNumber)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomer)
            .setText(paperContractDetails.contractBaseInfo.company)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContractAmount)
            .setText(DecimalUtils.formatDecimal(paperContractDetails.contractBaseInfo.amount, 2))
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany)
            .setText(paperContractDetails.contractBaseInfo.dalvedorCompanyName)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName)
            .setText(paperContractDetails.contractBaseInfo.dalvedorUserName)
        // Uses DATE_FORMAT, the same format setContractTime writes, so checkInfo reads back the
        // sign time in one format.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSignTime).setText(
            DateUtils.formatDate(
                paperContractDetails.contractBaseInfo.contractDate,
                DateUtils.DATE_FORMAT
            )
        )

        setContractImageData()
        setContractOrderListData()

        // The last entry of trackList is shown as the latest follow-up, e.g. with three tracks it
        // reads index 2; an empty list shows the no-records placeholder instead.
        val haveTrack = paperContractDetails.trackList.isNotEmpty()
        if (haveTrack) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text =
                DateUtils.formatDate(
                    paperContractDetails.trackList[paperContractDetails.trackList.size - 1].createTime,
                    DateUtils.DEFAULT_FORMAT
                )
            mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUp).text =
                paperContractDetails.trackList[paperContractDetails.trackList.size - 1].description
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text = ""
            mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUp).text = "暂无跟进记录"
        }

        // Only contractStatus 1 gets the modify menu and the invalid and check operations; any
        // other status gets empty menu text and a hidden layout.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar)
            .setMenuText(if (contractStatus == 1) "修改" else "")
        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility =
            if (contractStatus == 1) View.VISIBLE else View.GONE

        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Shows the error state and the response message; the loading view is not hidden, so the page
     * stays covered.
     */
    override fun onFailurePaperContractDetailsData(e: RespException) {
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * Ignores cancelled results and results without data; the order request is handled first, the
     * rest by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SELECT_ORDER) {
                val orderList = SerializableUtils.cast<List<IContractOrder>?>(data.getSerializableExtra("extraSelectedOrder"))
                // The order selector reports the type of the chosen orders, defaulting to 1;
                // setContractOrderData compares it with oldContractType to decide between merge
                // and replace.
                contractType = data.getIntExtra("extraContractOrderType", 1)
                setContractOrderData(orderList)
            } else {
                when (requestCode) {
                    REQUEST_CODE_CHOOSE_IMAGE -> {
                        // Only the first chosen URI goes on to cropping, even when several were
                        // picked.
                        val mSelectedUri: List<Uri>? = MatisseHelper.obtainUris(data)
                        if (!mSelectedUri.isNullOrEmpty()) {
                            ImageCropper.startCrop(mActivity, mSelectedUri[0], REQUEST_CODE_CROPPER)
                        }
                    }
                    REQUEST_CODE_CROPPER -> {
                        // A null path from the cropper becomes an empty string, which the next
                        // check drops.
                        val result = ImageCropper.obtainPath(data) ?: ""
                        if (!TextUtils.isEmpty(result)) {
                            // The cropped file is cached for later deletion before the presenter
                            // compresses it.
                            cacheImagePathSet.add(result)
                            getPresenter().pictureCompressEvent(result)
                        }
                    }
                    REQUEST_CODE_SELECT_USER -> {
                        val contact: Contacts = ContactSelectorLauncher.getResultContact(data)
                        setContractUserData(contact.dalvedorUserName, contact.dalvedorUserID.toInt())
                    }
                    REQUEST_CODE_SELECT_CUSTOMER -> {
                        // Only the first returned customer is used; an empty result changes
                        // nothing.
                        val customer = CustomerSelectorLauncher.parseResultCustomers(data)
                        if (customer.size > 0) {
                            paperContractInfo.contractBaseInfo.pkCompany = customer[0].pkCompany
                            mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomer).text =
                                customer[0].company
                            // With orders already listed it calls setContractOrderData with null;
                            // that method decides per type what null does to the list.
                            if (mAdContractOrder!!.data.size != 0) {
                                setContractOrderData(null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Presenter callback for a ready image: the path is cached for deletion and appended to the
     * selector; when no selector adapter has been built, only the cache changes.
     */
    override fun setContractImage(path: String) {
        cacheImagePathSet.add(path)
        mAdGridMediaSelector?.addItem(SimpleMediaItem(path))
    }

    /**
     * Deletes the file behind every cached path, cropped and compressed alike.
     */
    override fun deleteCacheImage() {
        for (path in cacheImagePathSet) {
            FileUtils.deleteFile(path)
        }
    }

    override fun updateStatusSuccess() {
        // Raises the list event before leaving.
        EventBusUtils.post(PaperContractListEvent())
        // Type 17 only toasts and finishes; type 19 also reopens this screen in type 18 for the
        // same contractID and status before finishing; any other type just finishes.
        if (editType == 17) {
            showToast("上传成功")
        } else if (editType == 19) {
            showToast("保存成功")
            mActivity.startActivity(
                PaperContractEditActivity.Companion.createIntent(
                    mActivity,
                    18,
                    paperContractInfo.contractBaseInfo.contractID,
                    contractStatus
                )
            )
        }
        mActivity.finish()
    }

    /**
     * 菜单点击启动编辑
     */
    private fun enableEditingFromMenu() {
        // Setting 19 is what makes setContractDataCanEdit enable the fields, build the selector
        // adapter and mark orders editable, and what makes checkInfo save with type 19.
        editType = 19
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("保存")
        // Rebuilds both adapters empty, so images and orders are refilled from paperContractInfo
        // right after.
        setContractDataCanEdit()
        setContractImageData()
        setContractOrderListData()
    }

    /**
     * 设置合同详情页是否可以编辑
     */
    private fun setContractDataCanEdit() {
        // Every input and picker here is enabled in all types but 18; the customer field is not
        // toggled, since its tap handler branches on editType itself.
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContractNumber)
            .setEnabled(editType != 18)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtContractAmount)
            .setEnabled(editType != 18)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany)
            .setEnabled(editType != 18)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSignTime)
            .setEnabled(editType != 18)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAssociate)
            .setEnabled(editType != 18)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName)
            .setEnabled(editType != 18)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAssociate).visibility =
            if (editType != 18) View.VISIBLE else View.GONE
        // Both adapters are replaced for the current mode, so callers must refill their data
        // afterwards.
        updateContractImageView()
        updateContractOrderView()
    }

    /**
     * 订单列表
     */
    private fun updateContractOrderView() {
        val mRvContractOrder = mActivity.findViewById<RecyclerView>(R.id.mRvContractOrder)
        mRvContractOrder.isNestedScrollingEnabled = false
        mRvContractOrder.layoutManager = LinearLayoutManager(mActivity)
        // A fresh adapter each time drops any orders listed before.
        mAdContractOrder = ContractOrderAdapter()
        // Adapter type 2 for editType 18, type 1 for every other mode.
        mAdContractOrder?.setType(if (editType == 18) 2 else 1)
        mRvContractOrder.adapter = mAdContractOrder
        // Deleting a row also recomputes the order count and total.
        mAdContractOrder?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mTvDelete) {
                deleteAssociatedOrderData(position)
            }
        }
    }

    /**
     * 渲染订单数据
     */
    private fun setContractOrderListData() {
        // Reads the new order list when the model's contractType is 1 and the old list otherwise;
        // a null relatedOrder passes null on.
        if (paperContractInfo.contractBaseInfo.contractType == 1) {
            setContractOrderData(paperContractInfo.contractBaseInfo.relatedOrder?.contractOrderNewList)
        } else {
            setContractOrderData(paperContractInfo.contractBaseInfo.relatedOrder?.contractOrderOldList)
        }
    }

    /**
     * 图片上传
     */
    private fun updateContractImageView() {
        // Type 18 gets a display-only grid; other types get a selector whose add action runs
        // pickImages and which holds at most six items. Both use three columns.
        if (editType == 18) {
            val mRvContractImage = mActivity.findViewById<RecyclerView>(R.id.mRvContractImage)
            mRvContractImage.isNestedScrollingEnabled = false
            mRvContractImage.layoutManager = GridLayoutManager(mActivity, 3)
            mAdGridMediaDisplay = GridMediaDisplayAdapter()
            mRvContractImage.adapter = mAdGridMediaDisplay
        } else {
            val mRvContractImage = mActivity.findViewById<RecyclerView>(R.id.mRvContractImage)
            mRvContractImage.isNestedScrollingEnabled = false
            mRvContractImage.layoutManager = GridLayoutManager(mActivity, 3)
            mAdGridMediaSelector = GridMediaSelectorAdapter(mActivity) { pickImages() }
            mRvContractImage.adapter = mAdGridMediaSelector
            mAdGridMediaSelector?.let {
                it.setMaxCount(MAX_SELECT_IMAGE_COUNT)
                it.setItemClickListener(mMediaItemClickListener)
            }
        }
    }

    /**
     * 合同图片
     */
    private fun setContractImageData() {
        // imageUrl holds paths joined by ';'. For "a.jpg;b.jpg;" the split yields a.jpg, b.jpg and
        // an empty string; the empty entry is skipped, so two items are shown, each resolved
        // through GlideUtils.resolveUrl.
        val imagePathList: List<String> =
            paperContractInfo.contractBaseInfo.imageUrl.split(";")
        val simpleMediaItems: MutableList<GridMedia> = ArrayList()
        for (path in imagePathList) {
            if (!TextUtils.isEmpty(path)) {
                simpleMediaItems.add(SimpleMediaItem(GlideUtils.resolveUrl(path)))
            }
        }
        // Items go to whichever adapter the current mode built.
        if (editType == 18) {
            mAdGridMediaDisplay?.let {
                it.setList(simpleMediaItems)
            }
        } else {
            mAdGridMediaSelector?.let {
                it.setItems(simpleMediaItems)
            }
        }
    }

    /**
     * 选取合同图片
     */
    private fun pickImages() {
        // Camera permission is checked before storage; a missing one only shows a toast and no
        // permission is requested.
        if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启相机权限")
        } else if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            showToast("请开启存储权限")
        } else {
            // With two images already in the selector, the gallery is opened for 6 - 2 = 4 more.
            val mediaItems = mAdGridMediaSelector!!.items!!
            MatisseHelper.start(
                mActivity,
                MAX_SELECT_IMAGE_COUNT - mediaItems.size,
                REQUEST_CODE_CHOOSE_IMAGE
            )
        }
    }

    /**
     * 选择客户
     */
    private fun selectCustomer() {
        // The result comes back under REQUEST_CODE_SELECT_CUSTOMER.
        CustomerSelectorLauncher.forActivity(mActivity)
            .withString("选择客户")
            .withStringExtra("确定")
            .withInt(R.color.color_base_text4)
            .withBoolean(false)
            .startForResult(REQUEST_CODE_SELECT_CUSTOMER)
    }

    /**
     * 展示公司列表
     */
    private fun showDalvedorCompanyDialog() {
        // Single-select dialog over the cached list; a selection with at least one result applies
        // the first one.
        val optionsDialog = OptionsDialog(mActivity)
        optionsDialog.setMultiSelect(false)
        optionsDialog.setDataWithListener(
            dalvedorCompanyList
        ) { _, results ->
            if (results.isNotEmpty()) {
                selectCompany(results[0])
            }
        }
        optionsDialog.show()
    }

    /**
     * 选择公司
     */
    private fun selectCompany(options: Options) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = options.title
        // Choosing a company other than the stored ID clears the listed orders, since
        // associateOrder selects orders per company ID.
        if (paperContractInfo.contractBaseInfo.dalvedorCompanyID != options.values) mAdContractOrder?.setList(null)
        // The option's values is stored as the company ID through an Int cast.
        paperContractInfo.contractBaseInfo.dalvedorCompanyID = options.values as Int
        // Totals are refreshed because the list may have just been cleared.
        updateOrderInfoView()
    }

    /**
     * 设置签约时间
     */
    private fun setContractTime(date: Date) {
        // The view text is the only storage of the sign time; checkInfo reads it back from here.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSignTime).text =
            DateUtils.format(date, DateUtils.DATE_FORMAT)
    }

    /**
     * 关联订单
     */
    private fun associateOrder() {
        val contractBaseInfo: PaperContractEdit.ContractModel = paperContractInfo.contractBaseInfo
        // Both the customer and the receiving company must be set first, because the order
        // selector is opened for that pair.
        if (TextUtils.isEmpty(contractBaseInfo.pkCompany)) {
            showToast("请选择客户公司")
            return
        }
        if (contractBaseInfo.dalvedorCompanyID == 0) {
            showToast("请选择收款公司")
            return
        }
        // Current orders are passed as preselected keys; oldContractType ends as the type of the
        // last listed order and keeps its previous value when the list is empty.
        val pkOrders: MutableSet<String> = LinkedHashSet()
        for (item: IContractOrder in mAdContractOrder!!.data) {
            pkOrders.add(item.pkObject)
            oldContractType = item.contractType
        }
        mActivity.startActivityForResult(
            ContractOrderActivity.createIntent(
                mActivity,
                contractBaseInfo.pkCompany,
                contractBaseInfo.dalvedorCompanyID,
                pkOrders,
                oldContractType
            ),
            REQUEST_CODE_SELECT_ORDER
        )

    }

    /**
     * 删除选择的订单
     */
    private fun deleteAssociatedOrderData(position: Int) {
        // removeAt shifts later rows, so position must be the adapter position delivered by the
        // click.
        mAdContractOrder?.removeAt(position)
        updateOrderInfoView()
    }

    /**
     * 设置签约人
     */
    private fun setContractUserData(userName: String, userID: Int) {
        // The view shows the name, while only the ID goes into the model as
        // contractDalvedorUserID.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName).text = userName
        paperContractInfo.contractBaseInfo.contractDalvedorUserID = userID
    }

    /**
     * 设置订单列表的数据
     */
    private fun setContractOrderData(orderData: List<IContractOrder>?) {
        // Same type: incoming orders are appended unless an order with the same pkObject is
        // listed, e.g. listed A, B plus incoming B, C gives A, B, C. Different type: the incoming
        // list replaces the current one.
        if (contractType == oldContractType) {
            if (orderData != null) {
                for (order in orderData) {
                    var isExist = false
                    for (newOrder in mAdContractOrder!!.data) {
                        if (order.pkObject == newOrder.pkObject) {
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        mAdContractOrder?.addData(order)
                    }
                }
            }
        } else {
            mAdContractOrder?.setList(orderData)
        }
        // Count and total are recomputed after every change to the list.
        updateOrderInfoView()
    }

    /**
     * 合同订单信息
     */
    private fun updateOrderInfoView() {
        // Sums orderAmount as decimals at scale 2: orders of 100.00 and 50.50 give 150.50, shown
        // as 合计金额：150.50 beside 共2个订单.
        var totalAmount = DecimalUtils.scaleDouble(0.0, 2)
        for (item: IContractOrder in mAdContractOrder!!.data) {
            totalAmount = totalAmount.add(item.orderAmount)
        }
        val orderCount = mAdContractOrder?.data?.size ?: 0

        mActivity.findViewById<AppCompatTextView>(R.id.mTvOrderAmount)
            .text = String.format("共%d个订单", orderCount)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTotalAccount).text =
            String.format("合计金额：%s", DecimalUtils.formatDecimal(totalAmount, 2))
    }

    /**
     * 信息检测
     */
    private fun checkInfo() {
        // Reads the form from the views, then validates in a fixed order and stops at the first
        // failure with its toast.
        val signContractNumber = mActivity.findViewById<AppCompatEditText>(R.id.mEtContractNumber)
            .text.toString().trim()
        val contractAmount = mActivity.findViewById<AppCompatEditText>(R.id.mEtContractAmount)
            .text.toString().trim()
        val signTime =
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSignTime).text.toString().trim()
        val contractUser =
            mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName).text.toString().trim()


        if (TextUtils.isEmpty(signContractNumber)) {
            showToast("请输入合同编号")
            return
        }
        if (TextUtils.isEmpty(paperContractInfo.contractBaseInfo.pkCompany)) {
            showToast("请选择客户公司")
            return
        }
        if (TextUtils.isEmpty(contractAmount)) {
            showToast("请输入合同金额")
            return
        }
        if (paperContractInfo.contractBaseInfo.dalvedorCompanyID == 0) {
            showToast("请选择收款公司")
            return
        }
        if (TextUtils.isEmpty(contractUser)) {
            showToast("请选择签约人")
            return
        }
        if (TextUtils.isEmpty(signTime)) {
            showToast("请选择签约时间")
            return
        }
        if (mAdGridMediaSelector?.items?.size == 0) {
            showToast("请上传合同图片")
            return
        }
        if (mAdContractOrder?.data?.size == 0) {
            showToast("请至少关联一个订单")
            return
        }

        // Orders are split by their contractType: type 0 becomes OrderSimpleModel with the string
        // key and order type text, any other type DalvedorOrderModel with pkObject parsed as Int.
        val orderList: MutableList<PaperContractEdit.ContractModel.OrderSimpleModel> = ArrayList()
        val dalvedorOrderList: MutableList<PaperContractEdit.ContractModel.DalvedorOrderModel> =
            ArrayList()
        for (item: IContractOrder in mAdContractOrder!!.data) {
            // contractType ends as the last order's type and decides which of the two lists is
            // stored below.
            contractType = item.contractType
            if (item.contractType == 0) {
                orderList.add(
                    PaperContractEdit.ContractModel.OrderSimpleModel(
                        item.pkObject,
                        item.orderTypeText
                    )
                )
            } else {
                dalvedorOrderList.add(
                    PaperContractEdit.ContractModel.DalvedorOrderModel(
                        item.pkObject.toInt()
                    )
                )
            }
        }

        paperContractInfo.contractBaseInfo.contractNumber = signContractNumber
        paperContractInfo.contractBaseInfo.amount = DecimalUtils.toDecimal(contractAmount, 2)
        // dalvedorUserID comes from the cached user, while the chosen signer was stored as
        // contractDalvedorUserID by setContractUserData.
        paperContractInfo.contractBaseInfo.dalvedorUserID = user.dalvedorUserID
        paperContractInfo.contractBaseInfo.contractDate = signTime
        paperContractInfo.contractBaseInfo.contractType = contractType
        if (contractType == 0) {
            paperContractInfo.contractBaseInfo.orders = orderList
        } else {
            paperContractInfo.contractBaseInfo.dalvedorOrders = dalvedorOrderList
        }

        val contractBaseInfo = paperContractInfo.contractBaseInfo
        // Images are taken from the selector adapter's items as the list passed to the presenter.
        val imagePath = SerializableUtils.cast<List<GridMedia>>(mAdGridMediaSelector!!.items as java.io.Serializable)
        // editType is passed along with the model and images, so the presenter receives 17 or 19.
        getPresenter().saveContract(editType, contractBaseInfo, imagePath)
    }

    /**
     * Replaces the cached list, then applies the first preselected option, which also resets the
     * orders when it changes the company. The dialog opens only when the load came from a tap.
     */
    override fun setDalvedorCompanyData(isClick: Boolean, data: List<Options>) {
        dalvedorCompanyList.clear()
        dalvedorCompanyList.addAll(data)

        for (options in dalvedorCompanyList) {
            if (options.isSelect) {
                selectCompany(options)
                break
            }
        }

        if (isClick) {
            showDalvedorCompanyDialog()
        }
    }

    /**
     * 设置合同无效
     */
    private fun invalidContractDialog() {
        // On confirm the presenter gets the contract ID, creator and status -2; cancel closes the
        // dialog without a call.
        AlertDialog.Builder(mActivity)
            .setTitle("设置无效")
            .setMessage("确定该合同记录无效吗，确定后不可恢复！")
            .setNegativeButton("取消", null)
            .setPositiveButton("确认") { _, _ ->
                getPresenter().updateContractStatus(
                    paperContractInfo.contractBaseInfo.contractID,
                    paperContractInfo.contractBaseInfo.contractCreator,
                    -2
                )
            }
            .show()
    }

    /**
     * 主管审核合同
     */
    private fun checkContractDialog() {
        // Same flow as the invalid dialog, but with status 2.
        AlertDialog.Builder(mActivity)
            .setTitle("主管审核")
            .setMessage("确定审核通过该合同信息吗？审核后合同信息不可修改！")
            .setNegativeButton("取消", null)
            .setPositiveButton("确认") { _, _ ->
                getPresenter().updateContractStatus(
                    paperContractInfo.contractBaseInfo.contractID,
                    paperContractInfo.contractBaseInfo.contractCreator,
                    2
                )
            }
            .show()
    }

    /**
     * 选择签约时间
     */
    private fun selectContractTime() {
        // The picked Date goes to setContractTime, which writes it with DATE_FORMAT.
        TimePickerBuilder(
            mActivity
        ) { date: Date, _: View? ->
            setContractTime(date)
        }.setType(booleanArrayOf(true, true, true, false, false, false)) //分别对应年月日时分秒
            .setLabel("年", "月", "日", "", "", "") //分别对应年月日时分秒的单位
            .setContentTextSize(18)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(mActivity, R.color.colorPrimary)).build().show()
    }
}
