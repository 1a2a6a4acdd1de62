/*
 * Runs an invoice application screen in an MVP setup. It binds an Activity's views, turns taps
 * into presenter events or sub-activity launches, and draws whatever the presenter sends back. The
 * lateinit invoiceEdit model is the state every method reads and edits, so setInvoiceDetailsData
 * must run before any handler that touches it. Results from the company, contract, invoice title,
 * order and contact pickers return through onActivityResult, which updates invoiceEdit, the order
 * adapter and the cached order payee and company ID. checkInfo validates the form, copies the
 * fields into invoiceEdit and, after a confirm dialog, passes the model to
 * presenter.editInvoiceEvent.
 */
package com.dalvedor.android.biz.office.invoice.apply.thiz.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.addressselector.AddressSelectorDialog
import com.dalvedor.android.biz.business.addressselector.interf.AddressSelectListener
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.apply.contract.CompanyContractSelectorActivity
import com.dalvedor.android.biz.office.express.details.thiz.activity.ExpressDetailsActivity
import com.dalvedor.android.biz.office.express.list.adapter.ExpressListAdapter
import com.dalvedor.android.biz.office.express.list.model.ExpressList
import com.dalvedor.android.biz.office.invoice.apply.company.InvoiceCompanyActivity
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitleActivity
import com.dalvedor.android.biz.office.invoice.apply.order.InvoiceOrderSelectorActivity
import com.dalvedor.android.biz.office.invoice.apply.order.InvoiceOrderSelectorAdapter
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceExpress
import com.dalvedor.android.biz.office.invoice.apply.thiz.presenter.IInvoiceApplyEventListener
import com.dalvedor.android.biz.office.invoice.apply.track.InvoiceTrackActivity
import com.dalvedor.android.biz.office.invoice.apply.verification.EnterpriseVerification
import com.dalvedor.android.biz.office.invoice.apply.verification.OnEnterpriseVerificationListener
import com.dalvedor.android.biz.office.invoice.event.InvoiceApplySuccessEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.gson.reflect.TypeToken

/**
 * Plays two roles. The presenter calls in through the IInvoiceApplyView overrides, and
 * EnterpriseVerification calls in through onEnterpriseVerification. Everything the user does
 * leaves through presenter event calls or startActivityForResult.
 */
class InvoiceApplyViewImpl(private val mActivity: Activity) : DalvedorMvpView<IInvoiceApplyEventListener>(mActivity),
    OnEnterpriseVerificationListener, IInvoiceApplyView {
    /** 开票信息 */
    private lateinit var invoiceEdit: InvoiceEdit

    /** 订单是否属于同一个总部公司 */
    private var orderCompanyID = 0

    /** 合同是否属于同一个总部公司 */
    private var contractCompanyID = 0

    /** 是否为新建或者草稿 */
    private var isEdit = false

    /** 专票开票信息获取 */
    private val enterpriseVerification: EnterpriseVerification = EnterpriseVerification.companion.with()

    /** 开票类型选项 */
    private val invoiceTypeList: MutableList<Options> = ArrayList()

    /** 开票服务类型选项 */
    private val openServiceTypeList: MutableList<Options> = ArrayList()

    /** 一起快递货物类型选项 */
    private val goodsTypeList: MutableList<Options> = ArrayList()

    /** 订单收款方 */
    private var orderPayType = ""

    /** 当前用户 */
    private val user: User = UserCache.getUser(BizApplication.getContext())

    /** 原关联订单 */
    private var oldOrderList: List<InvoiceEdit.DalvedorOrderInvoiceModel> = ArrayList()

    /** 电子合同关联订单 */
    private val eContractOrderList: MutableList<InvoiceEdit.DalvedorOrderInvoiceModel> = ArrayList()
    /**
     * Holds the working set of orders for this invoice. Its data list is the single source for the
     * amount total, the IDs passed to the order picker, the submit checks and
     * relatedDalvedorOrderList at save time.
     */
    private val mAdInvoiceOrderSelector = InvoiceOrderSelectorAdapter()
    /**
     * Lists the express orders that came with the loaded invoice. Tapping a row opens its express
     * details by expressGoodsID.
     */
    private val mAdExpressList: ExpressListAdapter = ExpressListAdapter()

    /**
     * Wires all listeners while invoiceEdit is still uninitialised. Handlers that read it (track,
     * company-scoped pickers, invalidation) would throw UninitializedPropertyAccessException if
     * fired before setInvoiceDetailsData. The LOADING state set at the end stays until
     * setInvoiceDetailsData hides it or onFailure switches it to ERROR.
     */
    init {
        // 国家企业信用信息查询
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // The title bar menu opens a fixed web page inside WebPageActivity. It does not depend
            // on any invoice state.
            WebPageActivity.start(mActivity, "国家企业信用信息查询", "http://www.gsxt.gov.cn/index.html")
        }
        val rvInvoiceOrder = mActivity.findViewById<RecyclerView>(R.id.mRvOrderInvoice)
        // Nested scrolling is turned off so this list scrolls with the enclosing page instead of
        // on its own. The express list below is set up the same way.
        rvInvoiceOrder.isNestedScrollingEnabled = false
        rvInvoiceOrder.layoutManager = LinearLayoutManager(mActivity)
        rvInvoiceOrder.adapter = mAdInvoiceOrderSelector

        // 一起快递
        val rvExpress = mActivity.findViewById<RecyclerView>(R.id.mRvExpressList)
        rvExpress.isNestedScrollingEnabled = false
        rvExpress.layoutManager = LinearLayoutManager(mActivity)
        rvExpress.adapter = mAdExpressList
        // Each row is cast to ExpressListModel, so the adapter must only hold that type.
        mAdExpressList.setOnItemClickListener { _, _, position ->
            val item = mAdExpressList.getItem(position) as ExpressList.ExpressListModel
            mActivity.startActivity(ExpressDetailsActivity.createIntent(mActivity, item.expressGoodsID))
        }
        // 发票跟踪
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceTrack).setOnClickListener {
            // The track button does nothing while trackList is null. Otherwise the list is
            // serialised to JSON and handed to the track screen as a string.
            if (invoiceEdit.trackList == null) return@setOnClickListener
            val invoiceTrack = JsonUtils.toJson3(invoiceEdit.trackList)
            mActivity.startActivity(
                InvoiceTrackActivity.Companion.createIntent(
                    mActivity, invoiceTrack
                )
            )
        }
        // 发票类型
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceType).setOnClickListener {
            showInvoiceTypeDialog()
        }
        // 是否需要快递
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchExpress).setOnCheckedChangeListener { _, isChecked ->
            setExpressVisibility(isChecked)
        }
        // 选择公司 根据公司查询公司地址等信息
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
            // The chosen company comes back under REQUEST_CODE_SELECT_CUSTOMER. That branch of
            // onActivityResult also clears the contract and the selected orders.
            mActivity.startActivityForResult(
                Intent(
                    mActivity, InvoiceCompanyActivity::class.java
                ), REQUEST_CODE_SELECT_CUSTOMER
            )
        }
        // 选择输入开票抬头
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).setOnCheckedChangeListener { _, isChecked ->
            updateInvoiceTitleFillType(isChecked)
        }
        // 专票开票信息校验
        mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).setOnFocusChangeListener { _, hasFocus ->
            verificationEnterpriseInformationByInvoiceTitleFill(1, hasFocus)
        }
        // The codes 1, 2 and 3 passed by these three focus listeners pick the title, tax number or
        // registered address branch in verificationEnterpriseInformationByInvoiceTitleFill.
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).setOnFocusChangeListener { _, hasFocus ->
            verificationEnterpriseInformationByInvoiceTitleFill(2, hasFocus)
        }
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).setOnFocusChangeListener { _, hasFocus ->
            verificationEnterpriseInformationByInvoiceTitleFill(3, hasFocus)
        }
        // 选择联系人
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbAddressBook).setOnClickListener {
            // ACTION_PICK with the phone-row MIME type lets the user pick a single phone entry.
            // onActivityResult then queries the returned URI for the name and number.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "vnd.android.cursor.dir/phone_v2"
            mActivity.startActivityForResult(intent, REQUEST_CODE_READ_CONTACT)
        }
        // 所在地区省市区选择
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion).setOnClickListener {
            showRegionDialog()
        }
        // 开票服务类型
        mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).setOnClickListener {
            showOpenServiceTypeDialog()
        }
        // 合同号
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber).setOnClickListener {
            // The contract and order pickers are both scoped to PKCompany, so they refuse to open
            // until a company has been chosen.
            if (TextUtils.isEmpty(invoiceEdit.PKCompany)) {
                showToast("请先选择公司")
                return@setOnClickListener
            }
            // The current contractNumber and invoiceID are passed so the picker can show the
            // existing choice. The result returns under REQUEST_CODE_SELECT_CONTRACT.
            mActivity.startActivityForResult(
                CompanyContractSelectorActivity.createIntent(
                    mActivity,
                    REQUEST_CODE_SELECT_CUSTOMER,
                    invoiceEdit.PKCompany,
                    0,
                    invoiceEdit.contractNumber,
                    invoiceEdit.invoiceID
                ),
                REQUEST_CODE_SELECT_CONTRACT
            )
        }
        // 开票金额
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceOrder).setOnClickListener {
            if (TextUtils.isEmpty(invoiceEdit.PKCompany)) {
                showToast("请先选择公司")
                return@setOnClickListener
            }
            // The LinkedHashSet gathers the IDs of orders already listed, keeping list order and
            // dropping repeats. The payee, company ID and e-contract orders go along with it so
            // the picker knows what is already chosen.
            val orderIDList = LinkedHashSet<Int>()
            for (item in mAdInvoiceOrderSelector.data) {
                orderIDList.add(item.dalvedorOrderID)
            }
            mActivity.startActivityForResult(
                InvoiceOrderSelectorActivity.createIntent(
                    mActivity,
                    invoiceEdit.PKCompany, orderIDList, orderPayType, orderCompanyID, eContractOrderList
                ), REQUEST_CODE_SELECT_INVOICE_ORDER
            )
        }
        // 暂存
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDraftSave).setOnClickListener {
            // Saving a draft and submitting both go through checkInfo. The flag only changes the
            // type, status and expressGoods values written at the end.
            checkInfo(true)
        }
        // 一起快递
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).setOnClickListener {
            showExpressGoodsTypeDialog()
        }
        // 提交申请
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceCommit).setOnClickListener {
            checkInfo(false)
        }
        // 设置无效
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceInvalid).setOnClickListener {
            // Invalidation asks for confirmation first. It then sends the invoice ID and current
            // status name to the presenter.
            AlertDialog.Builder(mActivity).setMessage("确定设置发票无效？").setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    presenter.invalidInvoiceEvent(invoiceEdit.invoiceID, invoiceEdit.invoiceStatusName)
                }.show()
        }
        // Registers this object so verification results come back through
        // onEnterpriseVerification.
        enterpriseVerification.setOnEnterpriseVerificationListener(this)
        // Tapping the empty or error layout asks the presenter to load the details again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { presenter.getInvoiceDetailsEvent() }
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    /**
     * Called when the presenter delivers the invoice. Status -1 (new) and 1 (draft) get the
     * editable layout with isEdit set; any other status gets the read-only layout. The mode must
     * be set first because setInvoiceType, called from the filter loops below, enables the service
     * type field based on isEdit.
     */
    override fun setInvoiceDetailsData(data: InvoiceEdit) {
        invoiceEdit = data
        // edit状态
        if (invoiceEdit.invoiceStatus != -1) {
            // 草稿状态
            if (invoiceEdit.invoiceStatus == 1) {
                isEdit = true
                setInvoiceEditView()
            } else {
                setInvoiceDetailsView()
            }
        } else {
            isEdit = true
            setInvoiceEditView()
        }

        // The service type options are built before the invoice type options. This order matters
        // because setInvoiceType reads openServiceTypeList[0] when the invoice type is 2.
        if (invoiceEdit.typeFilter != null) {
            for (item in invoiceEdit.typeFilter!!) {
                val option = Options(item.text, item.value.toInt())
                if (item.value.toInt() == invoiceEdit.openType) {
                    option.isSelect = true
                    setOpenServiceType(option)
                }
                openServiceTypeList.add(option)
            }
        }
        if (invoiceEdit.invoiceTypeFilter != null) {
            for (item in invoiceEdit.invoiceTypeFilter!!) {
                val option = Options(item.text, item.value.toInt())
                if (item.value.toInt() == invoiceEdit.invoiceType) {
                    option.isSelect = true
                    setInvoiceType(option)
                }
                // An entry with value 3 is never offered in the invoice type dialog. If the stored
                // invoiceType is 3, it is still applied and shown through setInvoiceType above.
                if (item.value.toInt() != 3) invoiceTypeList.add(option)
            }
        }
        if (invoiceEdit.goodsTypeList != null) {
            for (item in invoiceEdit.goodsTypeList!!) {
                goodsTypeList.add(
                    Options(
                        item.text, item.value.toInt()
                    )
                )
            }
            // 一起快递 选中发票和合同
            var selectTogetherExpressCount = 0
            for (option in goodsTypeList) {
                // `and` binds tighter than `==` here, so an option counts as selected when all of
                // its bits are set in expressGoods. For example, with expressGoods 3, options 1
                // and 2 are both selected and the count is 2; with expressGoods 2, only option 2
                // is selected.
                option.isSelect = (option.values as Int) and invoiceEdit.expressGoods == option.values
                if (option.isSelect) {
                    selectTogetherExpressCount++
                }
            }
            // The count of matching options is shown on the together-express button.
            setTogetherExpressGoodsTypeCount(selectTogetherExpressCount)
        }

        // 公司
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = invoiceEdit.company
        // 发票抬头
        mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).setText(invoiceEdit.invoiceTitle)
        // 企业税号
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).setText(invoiceEdit.enterpriseIDNumber)
        // The registered address, phone and bank fields are only filled for type 2. For other
        // types the group stays hidden and the fields keep whatever text they had.
        if (invoiceEdit.invoiceType == 2) {
            // 专票注册地址
            mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).setText(invoiceEdit.registeredAddress)
            // 专票注册电话
            mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyCellphone).setText(invoiceEdit.cellPhone)
            // 专票银行名称
            mActivity.findViewById<AppCompatEditText>(R.id.mEtBankName).setText(invoiceEdit.openBank)
            // 专票银行账号
            mActivity.findViewById<AppCompatEditText>(R.id.mEtBankAccount).setText(invoiceEdit.bankNumber)
            // 专票开票信息
            mActivity.findViewById<Group>(R.id.mGroupSpecialInvoice).visibility = View.VISIBLE
        } else {
            // 专票开票信息
            mActivity.findViewById<Group>(R.id.mGroupSpecialInvoice).visibility = View.GONE
        }
        // Restores the verification icons from the stored iconType, so a reopened draft shows the
        // same check state that onEnterpriseVerification saved.
        enterpriseVerification.verificationEnterpriseInformationByIconType(invoiceEdit.iconType)

        // 收件人
        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsignee).setText(invoiceEdit.consignee)
        // 收件人电话
        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsigneeCellphone).setText(invoiceEdit.consigneePhone)
        // 所在地区
        if (!TextUtils.isEmpty(invoiceEdit.province) && !TextUtils.isEmpty(invoiceEdit.city) && !TextUtils.isEmpty(invoiceEdit.district)) {
            // The region is written as province/city/district only when all three parts are
            // non-empty. Otherwise the field keeps its hint.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion).text =
                String.format("%s/%s/%s", invoiceEdit.province, invoiceEdit.city, invoiceEdit.district)
        }
        // 详细地址
        mActivity.findViewById<AppCompatEditText>(R.id.mEtAddress).setText(invoiceEdit.address)
        // 备注
        if (isEdit) {
            // In edit mode the note is set as stored. In read-only mode an empty description is
            // replaced by a single space.
            mActivity.findViewById<AppCompatEditText>(R.id.mEtNote).setText(invoiceEdit.description)
        } else {
            mActivity.findViewById<AppCompatEditText>(R.id.mEtNote).setText(
                if (TextUtils.isEmpty(invoiceEdit.description)) " "
                else invoiceEdit.description
            )
        }

        // 合同号
        contractCompanyID = invoiceEdit.contractDalvedorCompanyID
        // contractCompanyID comes from the loaded data. checkInfo later requires it to match
        // orderCompanyID and each order's dalvedorCompanyID.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber).text = invoiceEdit.contractNumber
        // 发票状态
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceStatus).text = invoiceEdit.invoiceStatusName
        // 发票代码
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceCode).text = invoiceEdit.invoiceCode
        // 发票号码
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceNumber).text = invoiceEdit.invoiceNumber
        // 开票人
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceDrawer).text = invoiceEdit.drawerName

        // Any exception while restoring orders is only logged. The total, the buttons and the
        // loader below still run.
        try {
            if (invoiceEdit.relatedDalvedorOrderList != null && invoiceEdit.relatedDalvedorOrderList!!.isNotEmpty()) {
                // The first listed order sets the payee and company that later additions and the
                // submit checks are compared against.
                orderPayType = invoiceEdit.relatedDalvedorOrderList!![0].receiptAccountName
                orderCompanyID = invoiceEdit.relatedDalvedorOrderList!![0].dalvedorCompanyID
                mAdInvoiceOrderSelector.setList(invoiceEdit.relatedDalvedorOrderList!!)
                // A separate copy of the loaded orders, kept apart from the adapter's list. That
                // list is edited afterwards, and this copy is sent as oldOrderList on save.
                oldOrderList = SerializableUtils.deepCopy(invoiceEdit.relatedDalvedorOrderList!!)!!
                // 获取电子合同订单
                val eContractList = invoiceEdit.contractNumber.split(",")
                for (item in mAdInvoiceOrderSelector.data) {
                    for (eContract in eContractList) {
                        if (item.eContractNumber == eContract) {
                            item.contractOrderType = 1
                            eContractOrderList.add(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 一起快递列表
        if (invoiceEdit.expressOrderList != null) {
            // Express orders are shown only when the server sent a list. A null list leaves the
            // adapter empty.
            mAdExpressList.setList(invoiceEdit.expressOrderList!!)
        }

        // Recomputes the invoice amount from the listed orders, then sets the bottom buttons from
        // the status.
        updateOrderAmountTotal()
        updateOperateView()

        // Hides the loader only after all fields are filled, so the form is never shown
        // half-populated.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     *
     *功能描述: 发票申请视图
     *
     */
    private fun setInvoiceEditView() {
        // Editable mode starts in select-title mode. Tapping the title opens the title picker
        // instead of the keyboard.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("发票申请")
        updateInvoiceTitleFillType(true)
        // Tells the order adapter it is used in edit mode. The details view passes 19 instead.
        mAdInvoiceOrderSelector.setFromType(17)
        // The invoice code group is hidden for drafts and shown for new invoices.
        mActivity.findViewById<Group>(R.id.mGroupInvoiceCode).visibility =
            if (invoiceEdit.invoiceStatus == 1) View.GONE else View.VISIBLE
        // 开票信息隐藏
        if (invoiceEdit.invoiceID == -1) {
            // A new invoice (invoiceID -1) has no tracking or express history, so that group is
            // hidden.
            mActivity.findViewById<Group>(R.id.mGroupInvoiceTrackExpress).visibility = View.GONE
        }
        // 删除订单监听
        mAdInvoiceOrderSelector.setOnItemLongClickListener { _, _, position ->
            val item = mAdInvoiceOrderSelector.getItem(position) as InvoiceEdit.DalvedorOrderInvoiceModel
            // A long press asks before removing an order. After removal the total is recomputed,
            // and the cached payee and company ID are cleared once the list is empty.
            AlertDialog.Builder(mActivity).setMessage("确定删除" + item.openBusinesses + " 吗？").setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    mAdInvoiceOrderSelector.removeAt(position)
                    updateOrderAmountTotal()
                    checkInvoiceOrderIsEmpty()
                }.show()
            // Returns false, so the long click is reported as not consumed.
            false
        }
    }

    /**
     *
     *功能描述: 检查订单
     *
     */
    private fun checkInvoiceOrderIsEmpty() {
        // Clearing these once no orders remain means the next order chosen sets the payee and
        // company afresh in updateOrderInfo.
        if (mAdInvoiceOrderSelector.data.isEmpty()) {
            orderPayType = ""
            orderCompanyID = 0
        }
    }

    /**
     *
     *功能描述: 发票详情视图
     *
     */
    private fun setInvoiceDetailsView() {
        // Read-only mode for statuses other than -1 and 1. Every input is disabled, and the
        // switches and address book button are hidden. The express choice is shown as text
        // instead.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("发票详情")
        mActivity.findViewById<AppCompatTextView>(R.id.mTvExpress).text =
            if (invoiceEdit.isExpress == 1) "需要快递" else "不需要快递"
        mAdInvoiceOrderSelector.setFromType(19)
        // 开票信息不可编辑
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceType).isEnabled = false
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchExpress).isEnabled = false
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchExpress).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).isEnabled = false
        // 发票抬头
        mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).isEnabled = false
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isEnabled = false
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).visibility = View.GONE
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).isEnabled = false
        // 专票开票信息
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).isEnabled = false
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyCellphone).isEnabled = false
        mActivity.findViewById<AppCompatEditText>(R.id.mEtBankName).isEnabled = false
        mActivity.findViewById<AppCompatEditText>(R.id.mEtBankAccount).isEnabled = false
        // 收件人信息
        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsignee).isEnabled = false
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbAddressBook).isEnabled = false
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbAddressBook).visibility = View.INVISIBLE
        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsigneeCellphone).isEnabled = false
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion).isEnabled = false
        mActivity.findViewById<AppCompatEditText>(R.id.mEtAddress).isEnabled = false
        // 开票信息
        mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).isEnabled = false
        mActivity.findViewById<AppCompatEditText>(R.id.mEtNote).isEnabled = false
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber).isEnabled = false
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceOrder).isEnabled = false
        // The invoice code group is always visible in read-only mode.
        mActivity.findViewById<Group>(R.id.mGroupInvoiceCode).visibility = View.VISIBLE
    }

    /**
     *
     *功能描述: 设置是否需要快递
     *
     */
    private fun setExpressVisibility(visible: Boolean) {
        // 是否快递
        if (visible) {
            // The express switch shows or hides the recipient fields and the together-express
            // button together. checkInfo only validates recipient fields while the switch is on.
            mActivity.findViewById<Group>(R.id.mGroupExpress).visibility = View.VISIBLE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).visibility = View.VISIBLE
        } else {
            mActivity.findViewById<Group>(R.id.mGroupExpress).visibility = View.GONE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).visibility = View.GONE
        }
    }

    /**
     *
     *功能描述: 更新发票抬头填写方式
     *
     */
    private fun updateInvoiceTitleFillType(isSwitchChatOn: Boolean) {
        // 选择发票抬头
        if (isSwitchChatOn) {
            // In select mode the title field cannot take focus, so a tap reaches the click
            // listener below and opens the picker.
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).isFocusable = false
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).isFocusableInTouchMode = false
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).hint = "请选择公司发票抬头"
            // 选择公司
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).setOnClickListener(View.OnClickListener {
                if (TextUtils.isEmpty(invoiceEdit.PKCompany)) {
                    showToast("请先选择公司")
                    return@OnClickListener
                }
                // The current title text is passed to the picker as its starting value.
                val invoiceTitle = mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).text.toString().trim()
                mActivity.startActivityForResult(
                    InvoiceTitleActivity.Companion.createIntent(
                        mActivity, invoiceTitle
                    ), REQUEST_CODE_SELECT_INVOICE_TITLE
                )
            })
            // 根据企业税号或者发票抬头 获取发票抬头列表
            val enterpriseIDNumber = mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).text.toString().trim()
            val invoiceTitle = mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).text.toString().trim()
            // A non-empty, valid tax number takes precedence for the lookup. Otherwise a non-empty
            // title is used; if both are empty, nothing is requested.
            if (!TextUtils.isEmpty(enterpriseIDNumber) && SerializableUtils.isTaxNumber(enterpriseIDNumber)) {
                presenter.getInvoiceTitleListEvent(enterpriseIDNumber)
            } else if (!TextUtils.isEmpty(invoiceTitle)) {
                presenter.getInvoiceTitleListEvent(invoiceTitle)
            }
            // Both branches refresh the required marker on the tax number title, because it
            // depends on the switch state.
            updateEnterpriseIdNumberFillType()
        } else {
            // 手动输入发票抬头
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).isFocusable = true
            // In manual mode the field becomes editable again. Its click listener is removed so
            // typing no longer opens the picker.
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).isFocusableInTouchMode = true
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).hint = "请输入营业执照上的公司全称"
            mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).setOnClickListener(null)
            // 手动录入
            enterpriseVerification.setManuallyFillOut()
            updateEnterpriseIdNumberFillType()
        }
    }

    /**
     *
     *功能描述: 更新企业税号标题
     *
     */
    private fun updateEnterpriseIdNumberFillType() {
        // The three-part condition reduces to: type 2 in either mode, or type 1 in select mode.
        // This matches the tax-number requirement enforced in checkInfo for those types.
        if (invoiceEdit.invoiceType == 1 &&
            mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isChecked ||
            invoiceEdit.invoiceType == 2 &&
            mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isChecked ||
            invoiceEdit.invoiceType == 2 &&
            !mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isChecked
        ) {
            // Bounds are set from the intrinsic size because setCompoundDrawablesRelative draws
            // with the bounds the drawable already has.
            val drawable = ContextCompat.getDrawable(mActivity, com.dalvedor.android.R.drawable.biz_ic_required_tip)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            mActivity.findViewById<AppCompatTextView>(R.id.mTvEnterpriseIdNumberTitle).setCompoundDrawablesRelative(
                null,
                null,
                drawable,
                null
            )
        } else {
            // Passing four nulls removes the required marker.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvEnterpriseIdNumberTitle).setCompoundDrawablesRelative(
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     *
     *功能描述: 根据填写方式校验专票信息
     *
     * @param type 参数类型
     * @param hasFocus 是否获取焦点
     */
    private fun verificationEnterpriseInformationByInvoiceTitleFill(type: Int, hasFocus: Boolean) {
        // 非获取焦点且为选择获取范围发票抬头模式
        if (!hasFocus && mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isChecked) {
            // Lookups happen only when a field loses focus in select mode. In manual mode, leaving
            // a field triggers nothing.
            when (type) {
                1 -> {
                    // 发票抬头
                    val invoiceTitle = mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).text.toString().trim()
                    // A non-empty title triggers a title list query. The answer arrives in
                    // setInvoiceTitleListData, which fills the form and runs verification; an
                    // empty title is verified as it stands.
                    if (!TextUtils.isEmpty(invoiceTitle)) {
                        presenter.getInvoiceTitleListEvent(invoiceTitle)
                    } else {
                        verifyEnterpriseInformation()
                    }
                }
                2 -> {
                    // 企业税号
                    val enterpriseIDNumber =
                        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).text.toString().trim()
                    // Only a valid tax number is queried. An invalid one shows an error toast and
                    // is still verified with the current field values.
                    if (SerializableUtils.isTaxNumber(
                            enterpriseIDNumber
                        )
                    ) {
                        presenter.getInvoiceTitleListEvent(enterpriseIDNumber)
                    } else {
                        showToast("企业税号输入错误")
                        verifyEnterpriseInformation()
                    }
                }
                // The registered address has no lookup of its own. Leaving that field only re-runs
                // verification on the three fields.
                3 -> {
                    // 注册地址
                    verifyEnterpriseInformation()
                }
            }
        }
    }

    /**
     *
     *功能描述: 校验企业信息
     *
     */
    private fun verifyEnterpriseInformation() {
        // Hands the trimmed title, tax number and registered address to EnterpriseVerification. It
        // answers through onEnterpriseVerification.
        val invoiceTitle = mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).text.toString().trim()
        val enterpriseIDNumber = mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).text.toString().trim()
        val registeredAddress = mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).text.toString().trim()
        enterpriseVerification.verificationEnterpriseInformationByInvoiceTitle(
            invoiceTitle, enterpriseIDNumber, registeredAddress
        )
    }

    /**
     *
     *功能描述: 底部操作区域
     *
     */
    private fun updateOperateView() {
        // 快递
        if (invoiceEdit.isExpress == 1) {
            // When express is on, the together-express button is hidden only for status -2 with an
            // existing invoiceID. Every other express case shows it.
            if (invoiceEdit.invoiceStatus == -2) {
                // 新建
                if (invoiceEdit.invoiceID != -1) {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).visibility = View.GONE
                } else {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).visibility = View.VISIBLE
                }
            } else {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).visibility = View.VISIBLE
            }
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).visibility = View.GONE
        }
        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
        // The bar is shown first and then trimmed by status. -1 hides only invalidation. 1 hides
        // invalidation when the invoice is new or belongs to another user. 2, 3, 4 and 5 hide
        // draft, submit and invalidate. Any other status hides the whole bar.
        when (invoiceEdit.invoiceStatus) {
            // 新建
            -1 -> mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceInvalid).visibility = View.GONE
            1 -> {
                // For an existing draft, the invalidate button stays visible only when the current
                // user is the draft's owner.
                if (invoiceEdit.invoiceID == -1 || invoiceEdit.invoiceID != -1 && invoiceEdit.dalvedorUserID != user.dalvedorUserID) {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceInvalid).visibility = View.GONE
                }
            }
            3, 4 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceInvalid).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvDraftSave).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceCommit).visibility = View.GONE
            }
            2, 5 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvDraftSave).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceCommit).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceInvalid).visibility = View.GONE
            }
            else -> {
                // For unlisted statuses the whole operation bar is removed, not just single
                // buttons.
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Any presenter failure hides the operation bar and shows the error layout. Tapping that
     * layout retries through the listener set in init.
     */
    override fun onFailure(e: ApiException) {
        // 发生错误 隐藏操作栏
        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * Applies the company picked in the customer picker. The PK region keys are copied so the
     * region dialog preselects them and checkInfo's region checks pass. The title and tax number
     * are left untouched, but the special-invoice fields are overwritten even when their group is
     * hidden.
     */
    override fun setCompanyInvoiceExpressData(data: InvoiceExpress) {
        invoiceEdit.PKCompany = data.PKCompany
        invoiceEdit.PKProvince = data.PKProvince
        invoiceEdit.PKCity = data.PKCity
        invoiceEdit.PKDistrict = data.PKDistrict

        // 公司名称
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = data.company
        // 注册地址
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).setText(data.registeredAddress)
        // 注册手机号
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyCellphone).setText(data.cellPhone)
        // 开户银行
        mActivity.findViewById<AppCompatEditText>(R.id.mEtBankName).setText(data.openBank)
        // 银行账号
        mActivity.findViewById<AppCompatEditText>(R.id.mEtBankAccount).setText(data.bankNumber)
        // 收件人
        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsignee).setText(data.consignee)
        // 联系电话
        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsigneeCellphone).setText(data.consigneePhone)
        // 所在地区
        if (!TextUtils.isEmpty(data.province) && !TextUtils.isEmpty(data.city) && !TextUtils.isEmpty(data.district)) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion).text =
                String.format("%s/%s/%s", data.province, data.city, data.district)
        }
    }

    override fun setInvoiceTitleListData(data: List<InvoiceTitle>) {
        // Only the first match is used to fill the form. An empty result marks verification as
        // failed instead of clearing the fields.
        if (data.isNotEmpty()) {
            setInvoiceTitleData(data[0])
        } else {
            enterpriseVerification.setVerificationError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The contact branch does not check resultCode. It relies on data and its URI being
        // present, which a cancelled pick leaves null.
        if (requestCode == REQUEST_CODE_READ_CONTACT && data != null && data.data != null) {
            val PROJECTION = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            try {
                val cursor = mActivity.contentResolver.query(data.data!!, PROJECTION, null, null, null)
                // Only the first row is read. A null or empty cursor leaves both fields unchanged.
                if (cursor != null && cursor.moveToFirst()) {
                    val name =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val phone =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    mActivity.findViewById<AppCompatEditText>(R.id.mEtConsignee).setText(name)
                    if (!TextUtils.isEmpty(phone)) {
                        // Spaces are stripped from the picked number before it fills the phone
                        // field. An empty number leaves the field as it was.
                        mActivity.findViewById<AppCompatEditText>(R.id.mEtConsigneeCellphone).setText(
                            phone.replace(
                                " ", ""
                            )
                        )
                    }
                }
                // Any exception while reading the contact is ignored, leaving the fields as they
                // were.
                cursor?.close()
            } catch (e: Exception) {
                // 读取联系人失败时忽略
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CUSTOMER && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra becomes an empty string and is still sent to the presenter. The
            // answer arrives in setCompanyInvoiceExpressData.
            val pkCompany = data.getStringExtra("extraPkCompany") ?: ""
            presenter.getCompanyInvoiceExpressEvent(pkCompany)

            // 重新选择客户，则需要删除已选合同
            invoiceEdit.contractNumber = ""
            mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber).text = ""

            // 更新已勾选订单，清空已选订单
            mAdInvoiceOrderSelector.data.clear()
            mAdInvoiceOrderSelector.notifyDataSetChanged()
            orderPayType = ""
            orderCompanyID = 0
            updateOrderAmountTotal()
        } else if (requestCode == REQUEST_CODE_SELECT_CONTRACT && resultCode == Activity.RESULT_OK && data != null) {
            // 电子合同ID
            val eContractNumber = data.getStringExtra("extraElectronicContractSelected") ?: ""
            // 合同号
            val contractNumber = data.getStringExtra("extraContractSelected") ?: ""
            // Defaults to 0 when the extra is missing. That value would then be compared with
            // orderCompanyID at submit.
            contractCompanyID = data.getIntExtra("extraDalvedorCompanyID", 0)
            mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber).text = contractNumber
            invoiceEdit.contractNumber = contractNumber

            // 清空已选电子合同订单
            eContractOrderList.clear()
            // 重新获取绑定订单
            if (!TextUtils.isEmpty(eContractNumber)) {
                // Only an electronic contract triggers a reload of its bound orders. The result
                // arrives in setInvoiceElectronicOrderList.
                presenter.getElectronicOrderListEvent(eContractNumber)
            }
        } else if (requestCode == REQUEST_CODE_SELECT_INVOICE_TITLE && resultCode == Activity.RESULT_OK && data != null) {
            // The returned extra is cast straight to InvoiceTitle, then applied and verified
            // through setInvoiceTitleData.
            setInvoiceTitleData(data.getSerializableExtra("extraInvoiceTitleResult") as InvoiceTitle)
        } else if (requestCode == REQUEST_CODE_SELECT_INVOICE_ORDER && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A parse failure is only logged, and no orders are added in that case.
                val orderResult = JsonUtils.fromJson2<List<InvoiceEdit.DalvedorOrderInvoiceModel>>(
                    data.getStringExtra("extraOrderListSelectedJson"),
                    object : TypeToken<List<InvoiceEdit.DalvedorOrderInvoiceModel>>() {}.type
                )
                for (item in orderResult) {
                    // Picked orders are merged by dalvedorOrderID, so choosing an order that is
                    // already listed adds nothing.
                    val isExist = mAdInvoiceOrderSelector.data.any { it.dalvedorOrderID == item.dalvedorOrderID }
                    if (!isExist) {
                        mAdInvoiceOrderSelector.addData(item)
                    }
                }
                // Refreshes the list, the total, and the cached payee and company from the first
                // order.
                updateOrderInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * After a successful save, it posts InvoiceApplySuccessEvent so other screens can refresh,
     * then closes this screen.
     */
    override fun editSuccess() {
        showToast("提交成功")
        EventBusUtils.post(InvoiceApplySuccessEvent())
        mActivity.finish()
    }

    /**
     * Replaces the orders bound to the previously chosen electronic contract with those of the new
     * one. Orders the user added by hand keep contractOrderType unchanged.
     */
    override fun setInvoiceElectronicOrderList(data: List<InvoiceEdit.DalvedorOrderInvoiceModel>) {
        // Removes from the end so the indices still to be visited do not shift after each removal.
        for (i in mAdInvoiceOrderSelector.data.indices.reversed()) {
            if (mAdInvoiceOrderSelector.data[i].contractOrderType == 1) {
                mAdInvoiceOrderSelector.data.removeAt(i)
            }
        }
        // An order already listed with the same dalvedorOrderID is re-flagged instead of added twice.
        // eContractOrderList receives the incoming item in both cases.
        for (item in data) {
            var isChange = false
            for (i in mAdInvoiceOrderSelector.data.indices) {
                val dalvedorOrder = mAdInvoiceOrderSelector.data[i]
                if (item.dalvedorOrderID == dalvedorOrder.dalvedorOrderID) {
                    dalvedorOrder.contractOrderType = 1
                    isChange = true
                    break
                }
            }
            if (!isChange) {
                item.contractOrderType = 1
                mAdInvoiceOrderSelector.addData(item)
            }
            eContractOrderList.add(item)
        }
        // The removals and additions above are shown by the single notify inside updateOrderInfo.
        updateOrderInfo()
    }

    /**
     *
     *功能描述: 更新订单信息
     *
     */
    private fun updateOrderInfo() {
        // Called after any bulk change to the adapter's list. It notifies the adapter, recomputes
        // the total and re-reads the payee and company ID.
        mAdInvoiceOrderSelector.notifyDataSetChanged()
        // 更新开票金额
        updateOrderAmountTotal()
        // With an empty list, the previous payee and company ID are kept. Only
        // checkInvoiceOrderIsEmpty and a customer change reset them.
        if (mAdInvoiceOrderSelector.data.isNotEmpty()) {
            orderPayType = mAdInvoiceOrderSelector.data[0].receiptAccountName
            orderCompanyID = mAdInvoiceOrderSelector.data[0].dalvedorCompanyID
        }
    }

    /**
     *
     *功能描述: 更新金额合计
     *
     */
    private fun updateOrderAmountTotal() {
        // Starts from zero at two decimal places and adds each order's payAmount. The two-decimal
        // result is stored as invoiceMoney.
        var invoiceMoney = DecimalUtils.scaleDouble(0.0, 2)
        for (item in mAdInvoiceOrderSelector.data) {
            invoiceMoney = invoiceMoney.add(item.payAmount)
        }
        invoiceEdit.invoiceMoney = DecimalUtils.toDecimal(invoiceMoney, 2)
        // A total whose text is 0.00, such as with no orders, blanks the field so its hint shows
        // instead of a zero amount.
        if (invoiceEdit.invoiceMoney.toString() == "0.00") {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceOrder).text = ""
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceOrder).text =
                String.format("¥ %s", invoiceEdit.invoiceMoney.toString())
        }
    }

    /**
     * Fills all six title fields from one InvoiceTitle and then verifies the company, credit code
     * and address. This is used by both the picker result and the lookup result.
     */
    private fun setInvoiceTitleData(title: InvoiceTitle) {
        mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).setText(title.company)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).setText(title.creditCode)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).setText(title.address)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyCellphone).setText(title.tel)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtBankName).setText(title.bank)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtBankAccount).setText(title.bankAccount)
        enterpriseVerification.verificationEnterpriseInformationByInvoiceTitle(
            title.company, title.creditCode, title.address
        )
    }

    /**
     *
     *功能描述: 开票类型选择
     *
     */
    private fun showInvoiceTypeDialog() {
        // The chosen option is applied at once through setInvoiceType.
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(invoiceTypeList) { _, position -> setInvoiceType(invoiceTypeList[position]) }
        dialog.show()
    }

    /**
     * Shows or hides the special-invoice fields, stores the type and refreshes the tax-number
     * marker. Type 2 also locks the service type to the first option.
     */
    private fun setInvoiceType(option: Options) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceType).text = option.title
        if (option.values as Int == 1) {
            // 普票隐藏专票开票信息
            mActivity.findViewById<Group>(R.id.mGroupSpecialInvoice).visibility = View.GONE
        } else {
            mActivity.findViewById<Group>(R.id.mGroupSpecialInvoice).visibility = View.VISIBLE
        }
        invoiceEdit.invoiceType = option.values as Int
        // 更新企业信息标题
        updateEnterpriseIdNumberFillType()
        // 重置开票服务类型
        if (option.values as Int == 2) {
            // For type 2 the service type field is disabled and reset to the first option. This
            // assumes openServiceTypeList already holds at least one entry.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).isEnabled = false
            setOpenServiceType(openServiceTypeList[0])
        } else {
            // For other types the field is enabled only in edit mode, so read-only invoices stay
            // locked.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).isEnabled = isEdit
        }
    }

    /**
     *
     *功能描述: 地区省市区选择
     *
     */
    private fun showRegionDialog() {
        // Rapid repeat taps are ignored so only one dialog opens.
        if (ClickUtils.isFastClick()) {
            return
        }
        // The dialog preselects the stored PK keys. The picked keys are stored in invoiceEdit and
        // the names shown as province/city/district.
        val selector = AddressSelectorDialog(mActivity)
        selector.setDisplayAddressSelected(invoiceEdit.PKProvince, invoiceEdit.PKCity, invoiceEdit.PKDistrict)
        selector.setOnAddressSelectedListener(object : AddressSelectListener {
            override fun onAddressSelected(
                province: String, pkProvince: String, city: String, pkCity: String, district: String, pkDistrict: String
            ) {
                invoiceEdit.PKProvince = pkProvince
                invoiceEdit.PKCity = pkCity
                invoiceEdit.PKDistrict = pkDistrict
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion).text =
                    String.format("%s/%s/%s", province, city, district)
            }
        })
        selector.show()
    }

    /**
     *
     *功能描述: 开票服务类型
     *
     */
    private fun showOpenServiceTypeDialog() {
        // The chosen option's title is shown, and its value is stored as openType.
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(openServiceTypeList) { _, position -> setOpenServiceType(openServiceTypeList[position]) }
        dialog.show()
    }

    /**
     * values is cast to Int, so every option in the service type list must carry an Int.
     */
    private fun setOpenServiceType(option: Options) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).text = option.title
        invoiceEdit.openType = option.values as Int
    }

    /**
     *
     *功能描述: 获得一起快递货物类型
     *
     */
    private fun showExpressGoodsTypeDialog() {
        // Selection marks are rebuilt from the expressGoods bits each time, so unconfirmed ticks
        // from an earlier dialog are dropped.
        for (option in goodsTypeList) {
            option.isSelect = invoiceEdit.expressGoods and (option.values as Int) == option.values
        }
        val option = OptionsDialog(mActivity)
        // An existing invoice that is not a draft gets a read-only dialog with no listener, so its
        // goods cannot be changed.
        if (invoiceEdit.invoiceID != -1) {
            if (invoiceEdit.invoiceStatus != 1) {
                option.setReadOnly(true)
                option.setDataWithListener(goodsTypeList, null)
                option.show()
                return
            }
        }

        // The dialog stays open after confirm, so handleExpressGoodsSelected can reject a
        // selection and let the user correct it. Confirming with nothing selected is allowed.
        option.setMultiSelect(true)
        option.setAutoDismiss(false)
        option.setConfirmWhenEmpty(true)
        option.setDataWithListener(goodsTypeList) { _, list -> handleExpressGoodsSelected(option, list) }

        option.show()
    }

    /**
     *
     *功能描述: 选择货物处理
     *
     */
    private fun handleExpressGoodsSelected(
        option: OptionsDialog?, list: List<Options>
    ) {
        // An empty selection clears expressGoods to 0 and resets the button label. The dialog
        // stays open because dismiss is not called on this path.
        if (list.isEmpty()) {
            invoiceEdit.expressGoods = 0
            setTogetherExpressGoodsTypeCount(0)
            return
        }

        // 校验类型
        var isSelectInvoice = false
        var isSelectContract = false
        var expressGoodsTypeSum = 0
        for (item in list) {
            if (item.values == 1) isSelectInvoice = true
            if (item.values == 2) isSelectContract = true
            expressGoodsTypeSum += item.values as Int
        }
        // Picking exactly one of value 1 or value 2 is rejected with a toast and the dialog stays
        // open. Picking both, or neither, is accepted.
        if (isSelectInvoice != isSelectContract) {
            if (!isSelectInvoice) {
                showToast("请选择发票")
                return
            } else if (!isSelectContract) {
                showToast("请选择合同")
                return
            }
        } else {
            // On success the values are summed into expressGoods. For example, picking 1 and 2
            // stores 3, which the bit test in setInvoiceDetailsData reads back as both selected.
            option?.dismiss()
            invoiceEdit.expressGoods = expressGoodsTypeSum
            setTogetherExpressGoodsTypeCount(list.size)
        }
    }

    /**
     *
     *功能描述: 更新一起快递的显示
     *
     * @param count 货物个数
     */
    private fun setTogetherExpressGoodsTypeCount(count: Int) {
        // A count of 0 shows the plain label; any other count appends it in brackets, for example
        // (2).
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTogetherExpress).text =
            if (count == 0) "一起快递"
            else String.format("一起快递(%d)", count)
    }

    /**
     *
     *功能描述: 信息检查
     *
     */
    private fun checkInfo(isDraft: Boolean) {
        // Fast repeat taps on save or submit are dropped, so at most one confirm dialog appears.
        if (ClickUtils.isFastClick()) {
            return
        }
        // 选择公司
        val company = mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text.toString().trim()
        // Checks run in form order, and the first failure shows a toast and stops. invoiceEdit is
        // only written once every check has passed.
        when {
            TextUtils.isEmpty(company) -> {
                showToast("请选择要开票的公司")
                return
            }
            else -> {
                // 抬头填写格式
                val invoiceTitle = mActivity.findViewById<AppCompatEditText>(R.id.mEtInvoiceTitle).text.toString().trim()
                if (TextUtils.isEmpty(invoiceTitle)) {
                    // The message depends on the title mode: select mode asks the user to pick a
                    // title, manual mode asks them to type one.
                    showToast(if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isChecked) "请选择发票抬头" else "请输入发票抬头")
                    return
                }

                // 企业税号
                val enterpriseIDNumber = mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).text.toString().trim()
                // The tax number is required for type 2, or whenever the title is in select mode.
                // When present in any mode, it must also pass isTaxNumber.
                if ((invoiceEdit.invoiceType == 2 ||
                            mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoiceTitleFillWay).isChecked) && TextUtils.isEmpty(enterpriseIDNumber)
                ) {
                    showToast("请输入企业税号")
                    return
                }
                if (!TextUtils.isEmpty(enterpriseIDNumber) && !SerializableUtils.isTaxNumber(
                        enterpriseIDNumber
                    )
                ) {
                    showToast("请输入正确的企业税号")
                    return
                }

                // 专票信息
                var registeredAddress = ""
                var cellPhone = ""
                var openBank = ""
                var bankNumber = ""
                // 普票只填写填写企业税号的就行
                if (invoiceEdit.invoiceType == 2) {
                    // 注册地址
                    registeredAddress = mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyRegisterAddress).text.toString()
                        .trim()
                    // The four special-invoice fields are required only for type 2. For other
                    // types they are saved as empty strings.
                    if (TextUtils.isEmpty(registeredAddress)) {
                        showToast("请输入注册地址")
                        return
                    }
                    // 注册电话
                    cellPhone = mActivity.findViewById<AppCompatEditText>(R.id.mEtCompanyCellphone).text.toString().trim()
                    if (TextUtils.isEmpty(cellPhone)) {
                        showToast("请输入注册联系电话")
                        return
                    }

                    // 开户银行
                    openBank = mActivity.findViewById<AppCompatEditText>(R.id.mEtBankName).text.toString().trim()
                    if (TextUtils.isEmpty(openBank)) {
                        showToast("请输入开户银行")
                        return
                    }
                    // 银行账号
                    bankNumber = mActivity.findViewById<AppCompatEditText>(R.id.mEtBankAccount).text.toString().trim()
                    if (TextUtils.isEmpty(bankNumber)) {
                        showToast("请输入银行账号")
                        return
                    }
                }

                // 发票快递地址
                var consignee = ""
                var consigneePhone = ""
                var address = ""
                // Recipient, phone, all three region keys and the address are required only when
                // express is on. Otherwise they are saved as empty strings.
                if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchExpress).isChecked) {
                    // 收件人
                    consignee = mActivity.findViewById<AppCompatEditText>(R.id.mEtConsignee).text.toString().trim()
                    if (TextUtils.isEmpty(consignee)) {
                        showToast("请输入收件人姓名")
                        return
                    }
                    // 收件人电话
                    consigneePhone = mActivity.findViewById<AppCompatEditText>(R.id.mEtConsigneeCellphone).text.toString().trim()
                    if (TextUtils.isEmpty(consigneePhone)) {
                        showToast("请输入收件人电话")
                        return
                    }

                    // Each region key is checked separately, but all three failures show the same
                    // message.
                    if (TextUtils.isEmpty(invoiceEdit.PKProvince)) {
                        showToast("请选择所在地区")
                        return
                    }
                    if (TextUtils.isEmpty(invoiceEdit.PKCity)) {
                        showToast("请选择所在地区")
                        return
                    }
                    if (TextUtils.isEmpty(invoiceEdit.PKDistrict)) {
                        showToast("请选择所在地区")
                        return
                    }
                    address = mActivity.findViewById<AppCompatEditText>(R.id.mEtAddress).text.toString().trim()
                    if (TextUtils.isEmpty(address)) {
                        showToast("请输入详细地址")
                        return
                    }
                }
                // 备注
                val description = mActivity.findViewById<AppCompatEditText>(R.id.mEtNote).text.toString().trim()

                // A contract and at least one order are required even for drafts.
                if (TextUtils.isEmpty(invoiceEdit.contractNumber)) {
                    showToast("请选择合同")
                    return
                }
                if (mAdInvoiceOrderSelector.data.isEmpty()) {
                    showToast("请选择开票订单")
                    return
                }

                // 电子合同所选公司校验
                if (contractCompanyID != orderCompanyID) {
                    // This mismatch is shown as a blocking dialog, not a toast. An unset
                    // contractCompanyID of 0 never matches a real order company.
                    AlertDialog.Builder(mActivity).setMessage("请确保合同、订单属于同一个收款分公司！")
                        .setPositiveButton("确定", null).show()
                    return
                }

                // 检查订单收款方式和一起申请的其他订单是否一致
                for (item in mAdInvoiceOrderSelector.data) {
                    // 对公账户单独提示
                    if (orderPayType == "邮政储蓄" || orderPayType == "招商银行") {
                        // If the first order's payee is one of the two public accounts, every
                        // order must have exactly that payee. Otherwise no order may use either of
                        // them.
                        if (orderPayType != item.receiptAccountName) {
                            showToast("对公账户不能和其他收款方式一起开票")
                            return
                        }
                    } else if (item.receiptAccountName == "邮政储蓄" || item.receiptAccountName == "招商银行") {
                        showToast("对公账户不能和其他收款方式一起开票")
                        return
                    }
                    // 检查订单是否属于同一个公司 合同已经选择验证了是否属于同一个公司
                    if (contractCompanyID != item.dalvedorCompanyID) {
                        // Each order must share the contract's company ID. Together with the check
                        // above, this means all orders share one company.
                        showToast("请选择同一个分公司（总部或者成都）账户收款的订单！")
                        return
                    }
                }
                // A draft is saved with type and status 1. A submission is saved with 2 for both.
                invoiceEdit.type = if (isDraft) 1 else 2
                invoiceEdit.dalvedorUserID = user.dalvedorUserID
                invoiceEdit.dalvedorUserName = user.dalvedorUserName
                invoiceEdit.dalvedorUserPhone = user.workPhone
                invoiceEdit.invoiceStatus = if (isDraft) 1 else 2
                invoiceEdit.company = company
                // isExpress is stored as 1 for on and 2 for off, which is the value
                // setInvoiceDetailsView and updateOperateView read back.
                invoiceEdit.isExpress = if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchExpress).isChecked) 1 else 2
                invoiceEdit.invoiceTitle = invoiceTitle
                invoiceEdit.enterpriseIDNumber = enterpriseIDNumber
                invoiceEdit.registeredAddress = registeredAddress
                invoiceEdit.cellPhone = cellPhone
                invoiceEdit.openBank = openBank
                invoiceEdit.bankNumber = bankNumber
                invoiceEdit.description = description
                invoiceEdit.consignee = consignee
                invoiceEdit.consigneePhone = consigneePhone
                invoiceEdit.address = address
                if (!isDraft) {
                    // 选中发票
                    if (invoiceEdit.expressGoods and 1 == 0) {
                        // A submission always includes the invoice bit. For example, expressGoods
                        // 2 becomes 3, and 0 becomes 1.
                        invoiceEdit.expressGoods = invoiceEdit.expressGoods + 1
                    }
                }
                invoiceEdit.invoiceOrderType = 1
                // The adapter's own list is attached, along with the copy taken at load time, so
                // the presenter receives both the new and the original orders.
                invoiceEdit.relatedDalvedorOrderList = mAdInvoiceOrderSelector.data
                invoiceEdit.oldOrderList = oldOrderList
                invoiceEdit.dalvedorCompanyID = orderCompanyID
                // Nothing is sent until the user confirms. Cancelling leaves invoiceEdit updated
                // but unsaved.
                showSubmitConfirmDialog(isDraft)
                return
            }
        }
    }

    /**
     *
     *功能描述: 提交或者保存提示
     *
     */
    private fun showSubmitConfirmDialog(isDraft: Boolean) {
        // The message differs for drafts and submissions. Both send the same invoiceEdit through
        // editInvoiceEvent.
        AlertDialog.Builder(mActivity)
            .setMessage(if (isDraft) "确定保存草稿吗？" else "确定提交申请吗？请确保发票信息准确无误！")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                presenter.editInvoiceEvent(invoiceEdit)
            }
            .show()
    }

    /**
     * Receives the verification result and stores iconType in the model, so it is saved and
     * restored through verificationEnterpriseInformationByIconType. Each drawable may be null,
     * which clears that icon.
     */
    override fun onEnterpriseVerification(
        iconType: Int, invoiceTitleDrawable: Drawable?, enterpriseIDNumberDrawable: Drawable?, registeredAddressDrawable: Drawable?
    ) {
        invoiceEdit.iconType = iconType
        mActivity.findViewById<AppCompatImageView>(R.id.mIvInvoiceTitleCheckStatus).setImageDrawable(invoiceTitleDrawable)
        mActivity.findViewById<AppCompatImageView>(R.id.mIvEnterpriseIdNumberCheckStatus).setImageDrawable(enterpriseIDNumberDrawable)
        mActivity.findViewById<AppCompatImageView>(R.id.mIvCompanyRegisterAddressCheckStatus).setImageDrawable(
            registeredAddressDrawable
        )
    }

    /**
     * Request codes that tell apart the five result sources in onActivityResult. They must stay
     * distinct from each other.
     */
    companion object {
        private const val REQUEST_CODE_READ_CONTACT = 17
        private const val REQUEST_CODE_SELECT_CUSTOMER = 18
        private const val REQUEST_CODE_SELECT_CONTRACT = 19
        private const val REQUEST_CODE_SELECT_INVOICE_TITLE = 20
        private const val REQUEST_CODE_SELECT_INVOICE_ORDER = 21
    }
}
