/*
 * One screen with three modes chosen by setViewType. Id 0 opens a new report. An id above 0 loads
 * the details; a waiting report then becomes reviewable for a manager and editable for anyone
 * else. The details and user-info callbacks set pkCompany and then ask for the company's related
 * reports. submit checks its fields and sends an add or an update map, and success posts
 * UpdateCustomerReport and closes. customerReportID, pkCompany and reportBusinessID are shared by
 * the callbacks, the dialogs and submit.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails
import com.dalvedor.android.biz.customer.report.edit.thiz.model.DalvedorUserReportInfo
import com.dalvedor.android.biz.customer.report.edit.thiz.presenter.ICustomerReportEditEventListener
import com.dalvedor.android.biz.customer.report.edit.track.activity.CustomerReportTrackActivity
import com.dalvedor.android.biz.customer.report.event.UpdateCustomerReport
import com.dalvedor.android.biz.customer.report.list.adapter.CustomerReportListAdapter
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 客户报备：新增（选客户、业务、联系人），报备人修改待审核的报备，管理者审核；菜单看处理记录
 */
class CustomerReportEditViewImpl(private val activity: Activity) :
    DalvedorMvpView<ICustomerReportEditEventListener>(activity), CustomerReportEditView {

    companion object {
        /**
         * onActivityResult ignores any result that carries another request code.
         */
        private const val REQUEST_CODE_SELECT_CUSTOMER = 0x31
        /**
         * Matches the code that statusName shows as awaiting review.
         */
        private const val STATUS_WAITING_REVIEW = 1
    }

    private val titleBar: TitleBar = activity.findViewById(R.id.mTitleBar)
    private val tvCompany: TextView = activity.findViewById(R.id.mTvCompany)
    private val tvReportCount: TextView = activity.findViewById(R.id.mTvReportCount)
    private val tvBusiness: TextView = activity.findViewById(R.id.mTvBusiness)
    private val etContactName: EditText = activity.findViewById(R.id.mEtContactName)
    private val etContactCellphone: EditText = activity.findViewById(R.id.mEtContactCellphone)
    private val etRemark: EditText = activity.findViewById(R.id.mEtRemark)
    private val tvStatus: TextView = activity.findViewById(R.id.mTvStatus)
    private val rvReportRelate: RecyclerView = activity.findViewById(R.id.mRvReportRelate)
    private val btnSubmit: Button = activity.findViewById(R.id.mBtnSubmit)
    private val layoutReview: View = activity.findViewById(R.id.mLayoutReview)
    private val adReportRelate = CustomerReportListAdapter(CustomerReportListAdapter.FROM_EDIT)

    /**
     * 0 until setViewType sets it; 0 means a new report, which also keeps the company picker
     * active.
     */
    private var customerReportID = 0
    /**
     * Empty until the details or the user info arrive; submit refuses to send while it is empty.
     */
    private var pkCompany = ""
    /**
     * 0 means no business is picked, and submit refuses to send.
     */
    private var reportBusinessID = 0
    /**
     * While this is empty, a tap on the business field requests the list again instead of opening
     * the dialog.
     */
    private var businessList: List<CustomerReportDetails.ReportBusiness> = emptyList()
    /**
     * Passed to the track screen as it is when the menu is clicked; it stays empty for a new
     * report.
     */
    private var trackList: List<CustomerReportDetails.ReportTrack> = emptyList()

    init {
        rvReportRelate.layoutManager = LinearLayoutManager(activity)
        rvReportRelate.adapter = adReportRelate
        tvCompany.setOnClickListener {
            // Only a new report may pick a company; a loaded report's company is fixed.
            if (customerReportID == 0) {
                CustomerSelectorLauncher.forActivity(activity)
                    .withString("选择客户")
                    .withStringExtra("确定")
                    .withInt(com.dalvedor.android.R.color.color_base_text4)
                    .withBoolean(false)
                    .startForResult(REQUEST_CODE_SELECT_CUSTOMER)
            }
        }
        tvBusiness.setOnClickListener {
            // A tap while the list is empty only fetches it, because setReportBusinessList stores
            // the list without opening the dialog; the next tap shows the choices.
            if (businessList.isEmpty()) presenter.refreshBusinessListEvent() else showBusinessDialog()
        }
        titleBar.setOnMenuClickListener {
            activity.startActivity(CustomerReportTrackActivity.Companion.createIntent(activity, trackList))
        }
        btnSubmit.setOnClickListener { submit() }
        // 2 and -2 are the codes that statusName shows as reported and invalid.
        activity.findViewById<View>(R.id.mBtnReviewPass).setOnClickListener { review(2) }
        activity.findViewById<View>(R.id.mBtnReviewRefuse).setOnClickListener { review(-2) }
    }

    override fun setViewType(id: Int, pkCompany: String, company: String) {
        customerReportID = id
        // Hidden until the details decide whether a review is allowed.
        layoutReview.visibility = View.GONE
        // Only an existing report has a track list to open from the menu.
        titleBar.setMenuVisibility(if (id > 0) View.VISIBLE else View.GONE)
        if (id > 0) {
            titleBar.setTitleText("报备详情")
            presenter.refreshCustomerReportDetailsEvent(id)
        } else {
            titleBar.setTitleText("新增报备")
            tvStatus.visibility = View.GONE
            // A company handed in by the caller loads its info at once; without one, the user
            // picks it through the company field.
            if (pkCompany.isNotEmpty()) {
                presenter.refreshDalvedorUserReportInfoEvent(pkCompany, company)
            }
        }
        // Requested in both modes, so the dialog usually has choices by the first tap.
        presenter.refreshBusinessListEvent()
    }

    override fun setCustomerReportDetails(customerReportDetails: CustomerReportDetails) {
        // Taken from the details, so an update resends the stored company and business unless the
        // user picks new ones.
        pkCompany = customerReportDetails.pkCompany
        reportBusinessID = customerReportDetails.reportBusinessID
        trackList = customerReportDetails.reportTrackList
        tvCompany.text = customerReportDetails.company
        tvBusiness.text = customerReportDetails.reportBusiness
        etContactName.setText(customerReportDetails.contactName)
        etContactCellphone.setText(customerReportDetails.contactCellphone)
        etRemark.setText(customerReportDetails.remark)
        tvStatus.visibility = View.VISIBLE
        tvStatus.text = statusName(customerReportDetails.status)
        val waiting = customerReportDetails.status == STATUS_WAITING_REVIEW
        // 待审核的报备：管理者审核，报备人自己可以修改
        val canReview = waiting && PermissionCache.INSTANCE.isManager2()
        // Status 1 with manager rights shows review only. Status 1 without them shows the submit
        // button. Any other status shows neither and locks every field.
        val canEdit = waiting && !canReview
        layoutReview.visibility = if (canReview) View.VISIBLE else View.GONE
        btnSubmit.visibility = if (canEdit) View.VISIBLE else View.GONE
        // Only the details mode sets the button text; a new report keeps the layout's text.
        btnSubmit.text = "修改报备"
        // A disabled view gets no click, so this also blocks the business dialog.
        tvBusiness.isEnabled = canEdit
        etContactName.isEnabled = canEdit
        etContactCellphone.isEnabled = canEdit
        etRemark.isEnabled = canEdit
        // Runs after pkCompany is set, so the related reports belong to this company.
        presenter.getCustomerReportRelateEvent(pkCompany)
    }

    override fun onFailureCustomerReportDetails(e: RespException) {
        showToast(e.message)
        // A failed details load closes the screen instead of showing empty fields.
        activity.finish()
    }

    override fun setDalvedorUserReportInfo(dalvedorUserReportInfo: DalvedorUserReportInfo, pkCompany: String, company: String) {
        // Also reached after a customer is picked, so a newly picked company replaces the old one.
        this.pkCompany = pkCompany
        tvCompany.text = company
        tvReportCount.text = "已有有效报备${dalvedorUserReportInfo.reportCount}条"
        // Filled fields are kept, whether typed or left from an earlier customer; only empty ones
        // take the company's contact.
        if (etContactName.text.isEmpty()) etContactName.setText(dalvedorUserReportInfo.contactName)
        if (etContactCellphone.text.isEmpty()) etContactCellphone.setText(dalvedorUserReportInfo.contactCellphone)
        presenter.getCustomerReportRelateEvent(pkCompany)
    }

    override fun setCustomerReportRelate(list: List<CustomerReport.CustomerReportModel>) {
        // Drops the report being viewed; for a new report the id is 0, so only a row with id 0
        // would be dropped.
        adReportRelate.setList(list.filter { it.customerReportID != customerReportID })
    }

    override fun setReportBusinessList(list: List<CustomerReportDetails.ReportBusiness>) {
        // Only stored; the dialog opens on the next tap.
        businessList = list
    }

    override fun updateReportSuccess(message: String) {
        showToast(message)
        // Posted before finishing, so any subscriber hears of the change.
        EventBusUtils.post(UpdateCustomerReport())
        activity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A different request code, a cancelled result or missing data is ignored.
        if (requestCode != REQUEST_CODE_SELECT_CUSTOMER || resultCode != Activity.RESULT_OK || data == null) return
        // Only the first picked customer counts, and an empty selection changes nothing.
        val customer = CustomerSelectorLauncher.parseResultCustomers(data).firstOrNull() ?: return
        presenter.refreshDalvedorUserReportInfoEvent(customer.pkCompany, customer.company)
    }

    private fun showBusinessDialog() {
        // The business currently chosen is shown as already checked.
        val options = businessList.map { Options(it.reportBusinessName, it.reportBusinessID, it.reportBusinessID == reportBusinessID) }
        val dialog = OptionsDialog(activity)
        dialog.setDataWithListener(options) { _, selected ->
            val option = selected.firstOrNull() ?: return@setDataWithListener
            // Safe only because the options are built with Int values from reportBusinessID.
            reportBusinessID = option.values as Int
            tvBusiness.text = option.title
        }
        dialog.show()
    }

    private fun submit() {
        // Trimmed, so a name of only spaces counts as empty.
        val contactName = etContactName.text.toString().trim()
        // The first failing check shows its toast and stops: with neither customer nor business
        // set, only the customer message appears.
        when {
            pkCompany.isEmpty() -> showToast("请选择客户")
            reportBusinessID == 0 -> showToast("请选择报备业务")
            contactName.isEmpty() -> showToast("请输入联系人")
            else -> {
                // Cellphone and remark may be sent as empty strings; linkedMapOf keeps the keys in
                // the order written.
                val params = linkedMapOf<String, Any>(
                    "pkCompany" to pkCompany,
                    "reportBusinessID" to reportBusinessID,
                    "contactName" to contactName,
                    "contactCellphone" to etContactCellphone.text.toString().trim(),
                    "remark" to etRemark.text.toString().trim()
                )
                // Only an update carries the report id; an add leaves it out.
                if (customerReportID > 0) {
                    params["customerReportID"] = customerReportID
                    presenter.updateCustomerReportEvent(params)
                } else {
                    presenter.addCustomerReportEvent(params)
                }
            }
        }
    }

    private fun review(status: Int) {
        // A review sends only the id and the status; the edit fields are not included.
        presenter.reviewCustomerReportEvent(linkedMapOf("customerReportID" to customerReportID, "status" to status))
    }

    /**
     * Any code not listed shows as blank text.
     */
    private fun statusName(status: Int) = when (status) {
        -2 -> "无效"
        1 -> "待审核"
        2 -> "已报备"
        3 -> "已成交"
        4 -> "到期"
        else -> ""
    }
}
