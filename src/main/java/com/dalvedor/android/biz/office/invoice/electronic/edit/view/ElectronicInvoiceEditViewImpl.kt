/*
 * Drives an electronic invoice screen that either edits an application or shows it read-only. The
 * init block wires the widgets and shows a loading state, then waits for the presenter to call
 * setElectronicInvoiceDetailsData. That call fills the lateinit electronicInvoiceEdit model, which
 * most click handlers read, so those handlers throw UninitializedPropertyAccessException if used
 * before details arrive. The model, the contract adapter and the isEdit flag are shared by all
 * handlers. Pickers return through onActivityResult. checkInfo validates the form, copies it into
 * the model, and after a confirm dialog passes it to the presenter. editSuccess then posts an
 * event and closes the activity.
 */
package com.dalvedor.android.biz.office.invoice.electronic.edit.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.invoice.apply.company.InvoiceCompanyActivity
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle
import com.dalvedor.android.biz.office.invoice.event.InvoiceApplySuccessEvent
import com.dalvedor.android.biz.office.invoice.electronic.common.Constants
import com.dalvedor.android.biz.office.invoice.electronic.contract.ElectronicInvoiceContract
import com.dalvedor.android.biz.office.invoice.electronic.contract.ElectronicInvoiceContractSelectorActivity
import com.dalvedor.android.biz.office.invoice.electronic.contract.ElectronicInvoiceContractSelectorAdapter
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceCompanyVerifiedInfo
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit
import com.dalvedor.android.biz.office.invoice.electronic.edit.presenter.IElectronicInvoiceEditEventListener
import com.dalvedor.android.biz.office.invoice.electronic.followup.ElectronicInvoiceFollowUpActivity
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Every widget is looked up by id on mActivity each time it is needed. invoiceID is written into
 * the loaded model, replacing whatever id the details carried.
 */
class ElectronicInvoiceEditViewImpl(private val mActivity: Activity, private val invoiceID: Int) :
    DalvedorMvpView<IElectronicInvoiceEditEventListener>(mActivity), ElectronicInvoiceEditView {

    /**
     * Invoicing type choices, personal and enterprise. Their Int values 1 and 2 are compared with
     * electronicInvoiceEdit.drawType, and 2 is the value that shows the tax number field.
     */
    private val invoicingTypeList = ArrayList<Options>()
    /**
     * Service content choices whose Int values 1 and 2 are matched against
     * electronicInvoiceEdit.openType.
     */
    private val openServiceTypeList = ArrayList<Options>()
    /**
     * Assigned only in setElectronicInvoiceDetailsData. From then on it is the model that
     * checkInfo fills and sends to the presenter.
     */
    private lateinit var electronicInvoiceEdit: ElectronicInvoiceEdit
    /**
     * Holds the contracts chosen for this invoice. checkInfo sums its amounts and joins its
     * numbers, and the contract picker receives its record IDs.
     */
    private val mAdInvoiceContract = ElectronicInvoiceContractSelectorAdapter()
    /**
     * Set to true only for the editable statuses and never set back to false here.
     */
    private var isEdit: Boolean = false

    init {
        // The title bar menu opens an in-app web page for the enterprise credit information
        // lookup.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            WebPageActivity.start(
                mActivity,
                "国家企业信用信息查询",
                "http://www.gsxt.gov.cn/index.html"
            )
        }
        mActivity.findViewById<RecyclerView>(R.id.mRvContract).apply {
            // Nested scrolling is turned off so the contract list moves with the surrounding
            // layout instead of scrolling on its own.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdInvoiceContract
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoicingType).setOnClickListener(::onInvoicingTypeClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).setOnClickListener(::onOpenServiceTypeClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener(::onCompanyClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceContract).setOnClickListener(::onInvoiceContractClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceTrack).setOnClickListener(::onInvoiceTrackClick)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber)
            .setOnFocusChangeListener(::onEnterpriseIdFocusChange)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSaveDraft).setOnClickListener(::onSaveDraftClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSubmitApply).setOnClickListener(::onSubmitClick)

        // Tapping the loading view's empty layout asks the presenter to request the details again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            presenter.getElectronicInvoiceDetailsEvent()
        }
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        invoicingTypeList.add(Options("个人", 1))
        invoicingTypeList.add(Options("企业", 2))

        openServiceTypeList.add(Options("开通服务内容明细", 1))
        openServiceTypeList.add(Options("云帆增值业务服务费", 2))

        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    /**
     * Entry point for loaded details. Statuses -1, 1 and 6 make the form editable. Any other
     * status leaves isEdit false, so the title reads as details, inputs are disabled, the detail
     * group is shown and the action buttons are hidden.
     */
    override fun setElectronicInvoiceDetailsData(data: ElectronicInvoiceEdit) {
        electronicInvoiceEdit = data
        // 这些状态下允许编辑
        when (data.invoiceStatus) {
            -1, 1, 6 -> {
                isEdit = true
            }
        }
        // Applies the editable or read-only state to the widgets before their contents are filled
        // in below.
        setElectronicInvoiceEditView()

        // For status -1 the loaded drawType and openType are overwritten with 2. setInvoicingType
        // and setOpenServiceType later render these values, so the enterprise type and the second
        // service option appear selected.
        if (electronicInvoiceEdit.invoiceStatus == -1) {
            electronicInvoiceEdit.drawType = 2
            electronicInvoiceEdit.openType = 2
        }
        // The contract picker later receives this id via createIntent, so the constructor's
        // invoiceID is the one that is used.
        electronicInvoiceEdit.invoiceID = invoiceID
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = electronicInvoiceEdit.company
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceTitle).text = electronicInvoiceEdit.invoiceTitle
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).setText(electronicInvoiceEdit.enterpriseIDNumber)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtUserName).setText(electronicInvoiceEdit.contactName)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCellphone).setText(electronicInvoiceEdit.contactPhone)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtWechat).setText(electronicInvoiceEdit.weChat)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEmail).setText(electronicInvoiceEdit.email)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtDescription).setText(electronicInvoiceEdit.description)
        // 申请详情信息
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceCode).text = electronicInvoiceEdit.invoiceCode
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceNumber).text = electronicInvoiceEdit.invoiceNumber
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceDrawer).text =
            Constants.INSTANCE.getInvoiceDrawerByDrawID(electronicInvoiceEdit.drawer)

        // contractNumber is a comma-separated list. Only eContractInfo entries whose
        // eContractNumber appears in it are added to the adapter. Example: "A,B" with entries A
        // and C adds only A. A number listed twice adds its entry twice.
        val allContractList = electronicInvoiceEdit.contractNumber.split(",")
        // Requires eContractInfo to be present. A null value makes !! throw NullPointerException
        // here.
        val eContractInfo = electronicInvoiceEdit.eContractInfo!!
        eContractInfo.forEach { item ->
            allContractList.forEach { contractNumber ->
                if (contractNumber == item.eContractNumber) {
                    mAdInvoiceContract.addData(item)
                }
            }
        }

        // Runs after drawType and openType are final, so the labels and the visibility of the tax
        // number field match the model.
        setInvoicingType()
        setOpenServiceType()

        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * 电子发票申请详情请求失败
     */
    override fun onElectronicInvoiceDetailsFailure(e: ApiException) {
        // On failure the action buttons are hidden and the loading view switches to its error
        // state.
        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * Receives the presenter's results for a title or tax number query. The first result's
     * creditCode replaces the tax number text. An empty result only shows the tax number error
     * toast.
     */
    override fun checkInvoiceTitle(data: List<InvoiceTitle>) {
        if (data.isNotEmpty()) {
            mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).setText(data[0].creditCode)
        } else {
            showToast("企业税号输入错误")
        }
    }

    /**
     * Callback after a company is picked. The company name was already stored in onActivityResult.
     * Contracts chosen earlier are cleared, and the contact name and phone are prefilled from the
     * verified legal name and mobile.
     */
    override fun setElectronicInvoiceVerifiedData(data: ElectronicInvoiceCompanyVerifiedInfo) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = electronicInvoiceEdit.company

        mAdInvoiceContract.data.clear()
        mAdInvoiceContract.notifyDataSetChanged()
        mActivity.findViewById<AppCompatEditText>(R.id.mEtUserName).setText(data.verifiedLegalName)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCellphone).setText(data.verifiedMobile)
    }

    /**
     * Called by the presenter after a save or submit succeeds.
     */
    override fun editSuccess() {
        showToast("操作成功")
        // Raises the success event before closing the screen.
        EventBusUtils.post(InvoiceApplySuccessEvent())
        mActivity.finish()
    }

    /**
     * Must be forwarded from the hosting activity. Results that are not RESULT_OK, or that come
     * without data, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SELECT_COMPANY -> {
                // Missing extras become empty strings. An empty pkCompany still blocks the
                // contract picker in onInvoiceContractClick.
                electronicInvoiceEdit.pkCompany = data.getStringExtra("extraPkCompany") ?: ""
                electronicInvoiceEdit.company = data.getStringExtra("extraCompany") ?: ""
                // The verified info comes back through setElectronicInvoiceVerifiedData.
                presenter.getElectronicInvoiceVerifiedInfoEvent(electronicInvoiceEdit.pkCompany)
            }
            REQUEST_CODE_SELECT_CONTRACT -> {
                // Selected contracts are appended to the ones already in the adapter, not swapped
                // in.
                val list =
                    SerializableUtils.cast(data.getSerializableExtra("extraContractSelected"))
                            as List<ElectronicInvoiceContract>
                mAdInvoiceContract.addData(list)
                // 同时自动填入“发票抬头”，“企业税号”和“发票抬头企业信息”
                list.forEach { item ->
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceTitle).text = item.eContractTitle
                    mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).setText(item.identityCode)
                    presenter.getElectronicInvoiceTitleListEvent(item.eContractTitle)
                }
            }
        }
    }

    /**
     * Enables or disables every user-editable input according to isEdit, and sets the title text
     * to match.
     */
    private fun setElectronicInvoiceEditView() {
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText(if (isEdit) "发票申请" else "发票详情")
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).isEnabled = isEdit
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoicingType).isEnabled = isEdit
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).isEnabled = isEdit
        mActivity.findViewById<AppCompatEditText>(R.id.mEtUserName).isEnabled = isEdit
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCellphone).isEnabled = isEdit
        mActivity.findViewById<AppCompatEditText>(R.id.mEtWechat).isEnabled = isEdit
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEmail).isEnabled = isEdit
        mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).isEnabled = isEdit
        mActivity.findViewById<AppCompatEditText>(R.id.mEtDescription).isEnabled = isEdit
        mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceContract).isEnabled = isEdit

        // The read-only detail group and the action button row are exclusive: exactly one of them
        // is visible.
        mActivity.findViewById<Group>(R.id.mGroupInvoiceEdit).visibility = if (isEdit) View.GONE else View.VISIBLE
        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    /**
     * 开票类型为企业时，企业税号输入框失去焦点后校验税号，并按税号查询发票抬头
     */
    private fun getElectronicInvoiceDataByKeyword(hasFocus: Boolean) {
        // Acts only when the field loses focus and the invoicing type is enterprise (2). Gaining
        // focus, or the personal type, does nothing.
        if (!hasFocus && electronicInvoiceEdit.drawType == 2) {
            val invoiceTitle =
                mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).text.toString().trim()
            // A value that passes the tax number check is sent as the query keyword, and the
            // answer arrives in checkInvoiceTitle.
            if (SerializableUtils.isTaxNumber(invoiceTitle)) {
                presenter.getElectronicInvoiceTitleListEvent(invoiceTitle)
            } else {
                showToast("企业税号输入错误")
            }
        }
    }

    /**
     * 开票类型,可选个人或者企业
     */
    private fun showInvoicingTypeDialog() {
        val optionsBottomDialog = OptionsBottomDialog(mActivity)
        // The chosen option's value becomes drawType. Selected contracts are cleared because the
        // contract picker is opened with the current drawType.
        optionsBottomDialog.setData(invoicingTypeList) { _, position ->
            val options = invoicingTypeList[position]
            electronicInvoiceEdit.drawType = (options.values) as Int
            mAdInvoiceContract.data.clear()
            mAdInvoiceContract.notifyDataSetChanged()

            setInvoicingType()
        }
        optionsBottomDialog.show()
    }

    /**
     * Finds the option whose value equals drawType, marks it selected, shows its title, and shows
     * the tax number field and its label only for value 2. The return stops at the first match. If
     * no option matches, nothing on screen changes.
     */
    private fun setInvoicingType() {
        invoicingTypeList.forEach {
            val values = it.values as Int
            if (values == electronicInvoiceEdit.drawType) {
                it.isSelect = true
                mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoicingType).text = it.title

                mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).visibility =
                    if (values == 2) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEnterpriseIdNumberTitle).visibility =
                    if (values == 2) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                return
            }
        }
    }

    /**
     * 产品开通服务内容
     */
    private fun showOpenServiceTypeDialog() {
        val optionsBottomDialog = OptionsBottomDialog(mActivity)
        // The chosen option's value becomes openType, and the label is then refreshed from the
        // model.
        optionsBottomDialog.setData(openServiceTypeList) { _, position ->
            val options = openServiceTypeList[position]
            electronicInvoiceEdit.openType = (options.values) as Int

            setOpenServiceType()
        }
        optionsBottomDialog.show()
    }

    /**
     * Same lookup as setInvoicingType, but for openType. It only updates the service label.
     */
    private fun setOpenServiceType() {
        openServiceTypeList.forEach {
            val values = it.values as Int
            if (values == electronicInvoiceEdit.openType) {
                it.isSelect = true
                mActivity.findViewById<AppCompatTextView>(R.id.mTvOpenServiceType).text = it.title
                return
            }
        }
    }

    /**
     * Validates the form in a fixed order, and the first failing rule shows a toast and stops.
     * Rapid repeated taps are dropped by the fast-click guard. When every rule passes, the form is
     * copied into the model and the confirmation dialog is shown.
     */
    private fun checkInfo(isDraft: Boolean) {
        if (ClickUtils.isFastClick()) {
            return
        }
        val enterpriseName =
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text.toString().trim()
        if (TextUtils.isEmpty(enterpriseName)) {
            showToast("请选择要开票的公司")
            return
        }
        val invoiceTitle =
            mActivity.findViewById<AppCompatTextView>(R.id.mTvInvoiceTitle).text.toString().trim()
        if (TextUtils.isEmpty(invoiceTitle)) {
            showToast("发票抬头不可为空")
            return
        }
        val enterprise =
            mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseIdNumber).text.toString().trim()
        // A tax number is required only for the enterprise type. Any non-empty value is still
        // format-checked for either type.
        if (TextUtils.isEmpty(enterprise) && electronicInvoiceEdit.drawType == 2) {
            showToast("请输入企业税号")
            return
        }
        if (!TextUtils.isEmpty(enterprise) && !SerializableUtils.isTaxNumber(enterprise)) {
            showToast("请输入正确的企业税号")
            return
        }
        val name =
            mActivity.findViewById<AppCompatEditText>(R.id.mEtUserName).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名")
            return
        }
        val phone =
            mActivity.findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
            return
        }
        if (!SerializableUtils.isMobileNumber(phone)) {
            showToast("请输入正确的手机号")
            return
        }

        // At least one contract is required.
        if (mAdInvoiceContract.data.isEmpty()) {
            showToast("开票合同不能为空")
            return
        }
        // Sums the contract amounts as BigDecimal starting from 0.00 and joins the contract
        // numbers with commas. Example: amounts 100.50 and 20.25 with numbers A and B give 120.75
        // and "A,B,".
        var totalAmount = DecimalUtils.scaleDouble(0.0, 2)
        val sbNumber = StringBuilder()
        val recordIdBuilder = ArrayList<Int>()
        mAdInvoiceContract.data.forEach {
            totalAmount = totalAmount.add(it.amount)
            sbNumber.append(it.eContractNumber).append(",")

            recordIdBuilder.add(it.eContractRecordID)
        }
        // Dropping the trailing comma turns "A,B," into "A,B", the same format that
        // setElectronicInvoiceDetailsData splits.
        if (sbNumber.isNotEmpty()) {
            // 删除最末尾的逗号
            sbNumber.deleteCharAt(sbNumber.length - 1)
        }

        // invoiceType is always set to 3. type is 1 for a draft and 2 for a submit. invoiceMoney
        // is the summed total at two decimals.
        electronicInvoiceEdit.apply {
            company = enterpriseName
            invoiceType = 3
            this.invoiceTitle = invoiceTitle
            enterpriseIDNumber = enterprise
            contactName = name
            contactPhone = phone
            weChat = mActivity.findViewById<AppCompatEditText>(R.id.mEtWechat).text.toString().trim()
            email = mActivity.findViewById<AppCompatEditText>(R.id.mEtEmail).text.toString().trim()
            description =
                mActivity.findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim()
            contractNumber = sbNumber.toString()
            type = if (isDraft) 1 else 2
            invoiceMoney = DecimalUtils.toDecimal(totalAmount, 2)
        }
        editElectronicInvoice(isDraft, recordIdBuilder)
    }

    /**
     * Nothing is sent unless the positive button is pressed. The cancel button only dismisses the
     * dialog.
     */
    private fun editElectronicInvoice(isDraft: Boolean, list: List<Int>) {
        AlertDialog.Builder(mActivity)
            .setMessage(if (isDraft) "确定保存草稿吗？" else "确定提交申请吗？请确保发票信息准确无误！")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialogInterface, which ->
                onSubmitConfirmed(isDraft, list, dialogInterface, which)
            }.show()
    }

    /**
     * A draft sends only the model. A submit also sends the contract record IDs collected in
     * checkInfo.
     */
    private fun onSubmitConfirmed(
        isDraft: Boolean,
        list: List<Int>,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        if (isDraft) {
            presenter.editElectronicInvoiceEvent(electronicInvoiceEdit)
        } else {
            presenter.editElectronicInvoice(list, electronicInvoiceEdit)
        }
    }

    private fun onInvoicingTypeClick(view: View) {
        showInvoicingTypeDialog()
    }

    private fun onOpenServiceTypeClick(view: View) {
        showOpenServiceTypeDialog()
    }

    /**
     * The chosen company returns through onActivityResult with REQUEST_CODE_SELECT_COMPANY.
     */
    private fun onCompanyClick(view: View) {
        mActivity.startActivityForResult(
            Intent(mActivity, InvoiceCompanyActivity::class.java),
            REQUEST_CODE_SELECT_COMPANY
        )
    }

    /**
     * A company must be chosen first. The record IDs already in the adapter are passed to the
     * picker in a LinkedHashSet, which keeps their order and drops repeats.
     */
    private fun onInvoiceContractClick(view: View) {
        if (TextUtils.isEmpty(electronicInvoiceEdit.pkCompany)) {
            showToast("请先选择公司")
        } else {
            val selectedSet = LinkedHashSet<Int>()
            mAdInvoiceContract.data.forEach { selectedSet.add(it.eContractRecordID) }
            mActivity.startActivityForResult(
                ElectronicInvoiceContractSelectorActivity.createIntent(
                    mActivity,
                    electronicInvoiceEdit.pkCompany, electronicInvoiceEdit.invoiceID,
                    electronicInvoiceEdit.drawType, selectedSet
                ),
                REQUEST_CODE_SELECT_CONTRACT
            )
        }
    }

    /**
     * Without a track list the tap does nothing.
     */
    private fun onInvoiceTrackClick(view: View) {
        if (electronicInvoiceEdit.trackList == null) {
            return
        }
        mActivity.startActivity(
            ElectronicInvoiceFollowUpActivity.createIntent(mActivity, electronicInvoiceEdit.trackList)
        )
    }

    /**
     * Focus changes on the tax number field feed the keyword lookup.
     */
    private fun onEnterpriseIdFocusChange(view: View, hasFocus: Boolean) {
        getElectronicInvoiceDataByKeyword(hasFocus)
    }

    /**
     * Both action buttons share checkInfo. The flag decides between draft and submit.
     */
    private fun onSaveDraftClick(view: View) {
        checkInfo(true)
    }

    private fun onSubmitClick(view: View) {
        checkInfo(false)
    }

    /**
     * These two codes must differ for onActivityResult to route each picker's result correctly.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_COMPANY = 17
        private const val REQUEST_CODE_SELECT_CONTRACT = 18
    }
}
