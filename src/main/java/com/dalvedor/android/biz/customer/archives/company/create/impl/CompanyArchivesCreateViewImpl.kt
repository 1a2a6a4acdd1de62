/*
 * Runs the create-or-edit screen for a company customer archive, where the archive being edited is
 * passed in as archivesDetails and a null value means a new archive is being created. The init
 * block sets up the three certificate photo views and the click handlers, then fills the form from
 * the existing archive. Picker dialogs and the contact, address, license and image screens write
 * their results into the shared archivesEdit object, some at once and some through
 * onActivityResult. checkInfo runs from the title bar menu: it validates the form, copies the
 * remaining fields into archivesEdit and hands it to the presenter to add or update. Results from
 * the presenter come back through onCreateSuccess and mergeCompanyArchiveSuccess, and both finish
 * the activity.
 */
package com.dalvedor.android.biz.customer.archives.company.create.impl

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.CustomerArchivesCreateEvent
import com.dalvedor.android.biz.customer.api.model.CustomerArchives
import com.dalvedor.android.biz.customer.archives.address.CustomerArchivesAddressActivity
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit
import com.dalvedor.android.biz.customer.archives.company.details.CompanyArchivesDetailsActivity
import com.dalvedor.android.biz.customer.archives.company.event.UpdateCompanyArchivesEvent
import com.dalvedor.android.biz.customer.archives.company.helper.CompanyArchivesCreateHelper
import com.dalvedor.android.biz.customer.archives.company.verification.ArchivesBusinessLicenseVerification
import com.dalvedor.android.biz.customer.archives.company.verification.ArchivesBusinessLicenseVerificationActivity
import com.dalvedor.android.biz.customer.archives.contact.CustomerArchivesContactActivity
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts
import com.dalvedor.android.biz.customer.archives.company.create.presenter.ICompanyArchivesCreateEventListener
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesCertificatePhotoView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * pkRealCompany is the company key that checkInfo stamps on the archive and that a merge uses as
 * its destination when no existing archive was passed in.
 */
class CompanyArchivesCreateViewImpl(
        mActivity: Activity,
        private val pkRealCompany: String,
        private val archivesDetails: CompanyArchivesEdit?
) : DalvedorMvpView<ICompanyArchivesCreateEventListener>(mActivity), ICompanyArchivesCreateView {

    /**
     * The three photo type values are given to the certificate photo views and later choose which
     * view gets a picked image; the other three are request codes for startActivityForResult and
     * must stay distinct from each other and from the photo types.
     */
    companion object {
        private const val ID_CARD_PORTRAIT_TYPE = 17 //身份证人像面
        private const val ID_CARD_NATIONAL_EMBLEM_TYPE = 18 //身份证国徽面
        private const val BUSINESS_LICENSE_TYPE = 19 //营业执照

        private const val REQUEST_CODE_SELECT_CONTACT = 32
        private const val REQUEST_CODE_SELECT_ADDRESS = 33
        private const val REQUEST_CODE_BUSINESS_LICENSE = 34
    }

    /**
     * This keeps the constructor's activity in a property so that every findViewById and
     * startActivityForResult call in the class can use it.
     */
    private val activity: Activity = mActivity
    /**
     * The dialog is created lazily on first use and then reused, with setData called again for
     * each field before it is shown.
     */
    private var optionsDialog: OptionsBottomDialog? = null
    /**
     * This holds the last value given to setImageType, and onActivityResult uses it to decide
     * which certificate view gets a picked image, since all image picks come back under one
     * request code.
     */
    private var imageType = 0

    /**
     * These option lists are built once per view instance; showDetails marks the entry matching
     * the stored value as selected before the lists are handed to the dialog.
     */
    private val organizationLevelList = CompanyArchivesCreateHelper.INSTANCE.getOrganizationLevelList()//组织层级
    private val companyTypeList = CompanyArchivesCreateHelper.INSTANCE.getCompanyTypeList() //客户分类
    private val modeOperationList = CompanyArchivesCreateHelper.INSTANCE.getModeOperationList() //经营模式

    /**
     * When editing, this is the same object as archivesDetails, so every change made through
     * archivesEdit also changes the instance that was passed in; when creating, it is a fresh,
     * empty edit model.
     */
    private var archivesEdit = archivesDetails ?: CompanyArchivesEdit()

    /**
     * The photo views are initialised before showDetails runs, so that setImagePath in showDetails
     * works on views that already know their type and placeholder drawable.
     */
    init {

        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait).initParams(
                ID_CARD_PORTRAIT_TYPE,
                true,
                R.drawable.biz_customer_ic_company_archives_id_card_portrait
        )
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).initParams(
                ID_CARD_NATIONAL_EMBLEM_TYPE,
                true,
                R.drawable.biz_customer_ic_company_archives_id_card_national_emblem
        )
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewBusinessLicense).initParams(
                BUSINESS_LICENSE_TYPE,
                true,
                R.drawable.biz_customer_ic_company_archives_business_license
        )
        // Tapping the title bar menu is the only path here into validation and saving.
        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { this@CompanyArchivesCreateViewImpl.onTitleBarMenuClick() }
        activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).setOnClickListener { onBusinessLicenseNameClick(it) }
        activity.findViewById<AppCompatTextView>(R.id.mTvContact).setOnClickListener { onContactClick(it) }
        activity.findViewById<AppCompatTextView>(R.id.mTvAddress).setOnClickListener { onAddressClick(it) }
        activity.findViewById<AppCompatTextView>(R.id.mTvOrganization).setOnClickListener { onOrganizationClick(it) }
        activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify).setOnClickListener { onCustomerClassifyClick(it) }
        activity.findViewById<AppCompatTextView>(R.id.mTvModeOperation).setOnClickListener { onModeOperationClick(it) }
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkingTime).setOnClickListener { onWorkingTimeClick(it) }

        // This runs last so that, in edit mode, the form fields are filled only after all
        // listeners are in place; in create mode it returns at once.
        showDetails()
    }

    private fun onTitleBarMenuClick(){
        checkInfo()
    }

    /**
     * The trimmed name now on screen is passed on, so the verification screen opens pre-filled
     * with it.
     */
    private fun onBusinessLicenseNameClick(view: View) {//修改营业执照名称
        val company = activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).text.toString()
        openBusinessLicenseVerification(company.trim())
    }

    private fun onContactClick(view: View) {//设置联系人
        // The final argument is true only when creating, which tells the contact screen which mode
        // it is in; the current list goes in and the edited list comes back through
        // REQUEST_CODE_SELECT_CONTACT.
        activity.startActivityForResult(CustomerArchivesContactActivity.companion.createIntent(activity, archivesEdit.contacts, archivesDetails == null), REQUEST_CODE_SELECT_CONTACT)
    }

    private fun onAddressClick(view: View) {//设置地址
        // This works the same way as the contact flow, and the result comes back under
        // REQUEST_CODE_SELECT_ADDRESS.
        activity.startActivityForResult((CustomerArchivesAddressActivity.Companion).createIntent(activity, archivesEdit.addresses, archivesDetails == null), REQUEST_CODE_SELECT_ADDRESS)
    }

    private fun onOrganizationClick(view: View) {//设置组织层级
        val textView = activity.findViewById<AppCompatTextView>(R.id.mTvOrganization)
        // All three option fields share showOptionsDialog, and the target TextView decides later
        // which setting the listener writes.
        showOptionsDialog(organizationLevelList, textView)
    }

    private fun onCustomerClassifyClick(view: View) {//设置客户分类
        val textView = activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify)
        showOptionsDialog(companyTypeList, textView)
    }

    private fun onModeOperationClick(view: View) {//设置经营模式
        val textView = activity.findViewById<AppCompatTextView>(R.id.mTvModeOperation)
        showOptionsDialog(modeOperationList, textView)
    }

    private fun onWorkingTimeClick(view: View) {//设置营业开始时间
        showWorkingTimeDialog()
    }

    private fun showDetails() {
        // In create mode the form keeps its layout defaults and the title text is left unchanged.
        if (archivesDetails == null) return
        activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("修改公司档案")
        // The license name is a TextView rather than an edit field, so it can only be changed
        // through the verification screen.
        activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).text = archivesDetails.companyLicense.company
        activity.findViewById<AppCompatEditText>(R.id.mEtUnifiedCreditCode).setText(archivesDetails.companyLicense.creditCode)
        activity.findViewById<AppCompatEditText>(R.id.mEtBusinessLicenseRegistrationNumber).setText(archivesDetails.companyLicense.registerCode)
        activity.findViewById<AppCompatEditText>(R.id.mEtOrganizationCode).setText(archivesDetails.companyLicense.organizationCode)
        activity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonName).setText(archivesDetails.companyLicense.legalPersonName)
        activity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonIdentityNumber).setText(archivesDetails.companyLicense.legalPersonIDCardNumber)

        // The portrait view shows the reverse-image field and the emblem view shows the
        // front-image field; checkInfo writes back with the same pairing, so the images make a
        // full round trip to the same fields.
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait).setImagePath(archivesDetails.companyLicense.legalPersonIDCardReverseImage, true)
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).setImagePath(archivesDetails.companyLicense.legalPersonIDCardFontImage, true)
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewBusinessLicense).setImagePath(archivesDetails.companyLicense.businessLicenseImage, true)

        // The counts are Ints, so a stored 0 shows as "0" instead of an empty field.
        activity.findViewById<AppCompatEditText>(R.id.mEtStoreCount).setText(archivesDetails.companySetting.realStoreCount.toString())
        activity.findViewById<AppCompatEditText>(R.id.mEtEmployeeCount).setText(archivesDetails.companySetting.realUserCount.toString())

        // Each loop compares the stored code with an option's values, shows the first match's
        // title and marks it selected; if no option matches, the label keeps its layout text and
        // nothing is marked.
        for (item in organizationLevelList) {
            if (item.values == archivesDetails.companySetting.organizationLevel) {
                activity.findViewById<AppCompatTextView>(R.id.mTvOrganization).text = item.title
                item.isSelect = true
                break
            }
        }
        for (item in companyTypeList) {
            if (item.values == archivesDetails.companySetting.companyType) {
                activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify).text = item.title
                item.isSelect = true
                break
            }
        }
        for (item in modeOperationList) {
            if (item.values == archivesDetails.companySetting.operationMode) {
                activity.findViewById<AppCompatTextView>(R.id.mTvModeOperation).text = item.title
                item.isSelect = true
                break
            }
        }
        // This is the same 2-or-3 rule the option listener and checkInfo use: the join-company
        // group is shown with its stored name only for those modes.
        if (archivesDetails.companySetting.operationMode == 2 || archivesDetails.companySetting.operationMode == 3) {
            activity.findViewById<AppCompatEditText>(R.id.mEtJoinCompany).setText(archivesDetails.companySetting.joinedCompanyName)
            activity.findViewById<Group>(R.id.mGroupJoinCompany).visibility = View.VISIBLE
        } else {
            activity.findViewById<Group>(R.id.mGroupJoinCompany).visibility = View.GONE
        }

        // The start date is shown in DATE_FORMAT, and an empty stored date clears the label.
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkingTime).text = if (!DateUtils.isEmpty(archivesDetails.companySetting.businessStartTime)) DateUtils.format(archivesDetails.companySetting.businessStartTime, DateUtils.DATE_FORMAT) else ""
        activity.findViewById<AppCompatEditText>(R.id.mEtBriefIntroduction).setText(archivesDetails.description)
        activity.findViewById<AppCompatEditText>(R.id.mEtTabooIntroduction).setText(archivesDetails.tabooDescription)

        // Any positive check status locks five license fields against editing, including the name,
        // which also turns off its click handler; the legal person ID number, the photos and the
        // settings stay editable.
        if (archivesDetails.companyLicense.checkStatus > 0) {
            activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).isEnabled = false
            activity.findViewById<AppCompatEditText>(R.id.mEtUnifiedCreditCode).isEnabled = false
            activity.findViewById<AppCompatEditText>(R.id.mEtBusinessLicenseRegistrationNumber).isEnabled = false
            activity.findViewById<AppCompatEditText>(R.id.mEtOrganizationCode).isEnabled = false
            activity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonName).isEnabled = false
        }
    }

    /**
     * This has to be called before an image pick is started, because the picker result carries no
     * indication of which certificate it was for.
     */
    override fun setImageType(type: Int) {
        imageType = type
    }

    /**
     * Each branch is chosen by request code; results that are cancelled or carry no Intent are
     * dropped before any branch runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (null == data) return
        when (requestCode) {
            // Image picks come back under the portrait type value as their request code, and
            // imageType then chooses the target view; for example, after setImageType(19) the
            // first picked path goes to the business license view, and an empty path list changes
            // nothing.
            ID_CARD_PORTRAIT_TYPE -> {
                val imagePaths = MatisseHelper.obtainPaths(data)
                if (imagePaths.isEmpty()) {
                    return
                }
                when (imageType) {
                    ID_CARD_PORTRAIT_TYPE -> activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait).obtainPathResult(imagePaths[0])
                    ID_CARD_NATIONAL_EMBLEM_TYPE -> activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).obtainPathResult(imagePaths[0])
                    BUSINESS_LICENSE_TYPE -> activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewBusinessLicense).obtainPathResult(imagePaths[0])
                }
            }
            // The returned list replaces archivesEdit.contacts completely, and an
            // UpdateCompanyArchivesEvent with the whole edit model is posted at once, before any
            // save.
            REQUEST_CODE_SELECT_CONTACT -> {
                archivesEdit.contacts =  SerializableUtils.cast(data.getSerializableExtra("extraArchivesContactList")) as List<CustomerArchivesContacts>
                EventBusUtils.post(UpdateCompanyArchivesEvent(archivesEdit))
            }
            // This branch follows the contact branch exactly, but for addresses.
            REQUEST_CODE_SELECT_ADDRESS -> {
                archivesEdit.addresses = SerializableUtils.cast(data.getSerializableExtra("extraArchivesAddressList")) as List<CustomerArchivesAddress>
                EventBusUtils.post(UpdateCompanyArchivesEvent(archivesEdit))
            }
            // The verification screen returns a company name and, optionally, a verification
            // record; a record with a non-zero customerArchiveID leads to the merge prompt, and
            // any other result just fills the license fields.
            REQUEST_CODE_BUSINESS_LICENSE -> {//营业执照
                // A missing name extra becomes an empty string, which is used for the label and
                // for reopening the verification screen.
                val company = data.getStringExtra("extraCompany")?: ""
                val verification: ArchivesBusinessLicenseVerification? = data.getSerializableExtra("extraBusinessLicenseData") as ArchivesBusinessLicenseVerification?
                if (verification != null && verification.customerArchiveID != 0) { //已存在公司档案，需要对公司档案操作
                    // mergeType is made of two choices: whether this screen is creating, and
                    // whether the found record has a real company key (empty, or equal to the
                    // fixed literal, counts as having none). Creating with a key gives 1 and
                    // editing with one gives 2, while creating without one gives 3 and editing
                    // without one gives 4.
                    val isCreate = archivesDetails == null
                    val mergeType: Int
                    if (TextUtils.isEmpty(verification.pkRealCompany) || verification.pkRealCompany == "00000000-0000-0000-0000-000000000000") {
                        mergeType = if (isCreate) 3 else 4
                    } else {
                        mergeType = if (isCreate) 1 else 2
                    }
                    // The negative button reopens verification with the name that was returned,
                    // and the positive button starts the merge with the type worked out above.
                    AlertDialog.Builder(activity)
                            .setMessage(verification.company + "已存在公司档案，一个营业执照只能对应 1 个客户档案，是否关联当前物理公司和该客户档案？")
                            .setNegativeButton("返回修改") { _, _ -> openBusinessLicenseVerification(company) }
                            .setPositiveButton("确认关联") { _, _ -> mergeCompanyArchive(mergeType, verification) }
                            .show()
                } else {
                    // The returned name is set first; if a verification record came back, the
                    // record's own company name then replaces it, together with the three codes.
                    activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).text = company
                    if (verification != null) {
                        activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).text = verification.company
                        activity.findViewById<AppCompatEditText>(R.id.mEtUnifiedCreditCode).setText(verification.creditCode)
                        activity.findViewById<AppCompatEditText>(R.id.mEtBusinessLicenseRegistrationNumber).setText(verification.registerCode)
                        activity.findViewById<AppCompatEditText>(R.id.mEtOrganizationCode).setText(verification.organizationCode)
                    }
                }
            }
        }
    }

    /**
     * 合并公司档案
     * @param mergeType 合并类型
     * @param verification 对应公司档案
     */
    private fun mergeCompanyArchive(mergeType: Int, verification: ArchivesBusinessLicenseVerification) {
        // The params are inserted in a fixed order, which LinkedHashMap keeps: the source is the
        // archive found by verification, and the destination is the archive on this screen.
        val params = LinkedHashMap<String, Any?>()
        params["mergeType"] = mergeType
        params["srcPKRealCompany"] = verification.pkRealCompany
        params["srcCustomerArchiveID"] = verification.customerArchiveID
        // When editing, the destination key comes from the existing archive; when creating, it
        // falls back to the constructor's pkRealCompany, and the destination archive ID in the
        // next line is 0.
        params["destPKRealCompany"] = this.archivesDetails?.pkRealCompany ?: this.pkRealCompany
        params["destCustomerArchiveID"] = if (this.archivesDetails != null) this.archivesDetails.customerArchiveID else 0 //对应公司档案ID
        presenter.mergeCompanyArchiveEvent(params)
    }

    /**
     * Each certificate view is asked to delete its image file, always passing false, which the
     * presenter can call through the view interface.
     */
    override fun clearCertificatePhotos() {
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait).deleteImageFile(false)
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).deleteImageFile(false)
        activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewBusinessLicense).deleteImageFile(false)
    }

    /**
     * The create event is posted only when the presenter returns an archive, while the update
     * event is always posted, before the toast and finish.
     */
    override fun onCreateSuccess(message: String, archives: CustomerArchives?) {
        if (archives != null) EventBusUtils.post(CustomerArchivesCreateEvent(archives))
        EventBusUtils.post(UpdateCompanyArchivesEvent(archivesEdit))
        showToast(message)
        activity.finish()
    }

    /**
     * On a successful merge, the details screen is opened for the archive ID the presenter
     * returned, and this screen is closed.
     */
    override fun mergeCompanyArchiveSuccess(customerArchiveID: Int) {
        showToast("合并成功")
        activity.startActivity((CompanyArchivesDetailsActivity.Companion).createIntent(activity, customerArchiveID))
        activity.finish()
    }


    /**
     * 打开营业执照认证
     * @param company 营业执照名称
     */
    private fun openBusinessLicenseVerification(company: String) {
        // The result always comes back to onActivityResult under REQUEST_CODE_BUSINESS_LICENSE.
        activity.startActivityForResult(ArchivesBusinessLicenseVerificationActivity.newIntent(activity, company), REQUEST_CODE_BUSINESS_LICENSE)
    }

    /**
     * 显示选择器
     * @param list   数据
     * @param view   点击控件
     */
    private fun showOptionsDialog(list: List<Options>, view: TextView) {
        if (optionsDialog == null) {
            optionsDialog = OptionsBottomDialog(activity)
        }
        // A new listener is attached on every call, tied to the list and TextView for the tapped
        // field, so the reused dialog writes to the right setting.
        optionsDialog?.setData(list, OptionsSelectListener(list, view))
        optionsDialog?.show()
    }

    /**
     * The dialog calls this with the index of the chosen entry, and that index is looked up in the
     * same list that was passed to setData.
     */
    private inner class OptionsSelectListener(private val list: List<Options>, private val view: TextView) : Function2<OptionsBottomDialog, Int, Unit> {
        override fun invoke(optionsDialog: OptionsBottomDialog, options: Int) {
            onOptionSelected(options)
        }

        private fun onOptionSelected(options: Int) {
            // The chosen title is shown at once, and the code stored in values is cast to Int and
            // written to the setting that matches the target view.
            val selected = list[options]
            view.text = selected.title//获取选择的Item
            // The setting to update is found by comparing the TextView with the three option
            // views; a view that matches none of them only gets its text changed.
            if (view == activity.findViewById<AppCompatTextView>(R.id.mTvOrganization)) {
                archivesEdit.companySetting.organizationLevel = selected.values as Int
            } else if (view == activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify)) {
                archivesEdit.companySetting.companyType = selected.values as Int
            } else if (view == activity.findViewById<AppCompatTextView>(R.id.mTvModeOperation)) {
                // Besides storing the mode, this choice also decides whether the join-company
                // input can be seen.
                archivesEdit.companySetting.operationMode = selected.values as Int
                //经营模式为 2 或 3 时，显示【加盟公司】
                if (selected.values == 2 || selected.values == 3) {
                    activity.findViewById<Group>(R.id.mGroupJoinCompany).visibility = View.VISIBLE
                } else {//否则不显示并清空文本
                    // Leaving modes 2 and 3 clears the join-company text as well, so checkInfo,
                    // which saves that text without checking it outside those modes, stores an
                    // empty name.
                    activity.findViewById<Group>(R.id.mGroupJoinCompany).visibility = View.GONE
                    activity.findViewById<AppCompatEditText>(R.id.mEtJoinCompany).setText("")
                }
            }
        }
    }

    /**
     * The picker shows only year, month and day, with no lower bound and with today as the latest
     * date allowed.
     */
    private fun showWorkingTimeDialog() {
        // The confirm callback passes only the date, and onWorkingTimeSelected ignores its View
        // argument.
        val pvTime = TimePickerBuilder(activity) { date, _ -> onWorkingTimeSelected(date, null) }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setContentTextSize(18)
                .setRangDate(null, Calendar.getInstance())
                .setCancelColor(ContextCompat.getColor(activity, R.color.color_base_text3))
                .setSubmitColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .build()
        // The picker opens at the stored start date if one has been saved, and at the current
        // moment otherwise.
        val calendar = Calendar.getInstance()
        if (!TextUtils.isEmpty(archivesEdit.companySetting.businessStartTime)) {
            calendar.time = DateUtils.parseDate(archivesEdit.companySetting.businessStartTime)
        }
        pvTime.setDate(calendar)
        pvTime.show()
    }

    /**
     * 完成事件[选择日期]
     * @param date Date
     * @param v    View
     */
    private fun onWorkingTimeSelected(date: Date, v: View?) {
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkingTime).text = DateUtils.date2String(date, DateUtils.DATE_FORMAT)
        // The label uses DateUtils.DATE_FORMAT, while the stored value uses date2String's own
        // default. The stored form is what showWorkingTimeDialog parses back.
        archivesEdit.companySetting.businessStartTime = DateUtils.date2String(date)
    }

    /**
     * The three checks run in order and stop at the first failure with a toast: license name, then
     * the software-owner contact, then the join-company name. Only after all three pass is the
     * model filled and sent.
     */
    private fun checkInfo() {
        // This is only another name for archivesEdit, so every assignment below changes the shared
        // edit model, which is the passed-in archive when editing.
        val cacheCompany = archivesEdit//对应公司证照
        //营业执照名称判断
        val company = activity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseName).text.toString().trim()
        if (TextUtils.isEmpty(company)) {
            showToast("营业执照名称不能为空")
            return
        }
        //软件负责人判断
        var adminUser = false
        //[1]软件负责人
        for (contacts in cacheCompany.contacts) {
            val contactName = contacts.contactName
            val contactMobile = contacts.cellphone
            // The check passes if any one contact has role type 1 and both a name and a phone
            // number; for example, a single role-1 contact with an empty phone number fails,
            // whatever the other contacts hold.
            if (1 == contacts.roleType && !TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactMobile)) {
                adminUser = true
            }
        }
        // Contacts are read from the model and not from the screen, so they count only after the
        // contact screen has returned them.
        if (!adminUser) {
            showToast("软件负责人姓名，电话不能为空")
            return
        }
        //加盟公司：经营模式为 2 或 3 时必填
        val joinCompany = activity.findViewById<AppCompatEditText>(R.id.mEtJoinCompany).text.toString().trim()
        // The mode is read from the model, which the option listener or the stored archive set,
        // while the join-company name is read from the screen.
        if ((cacheCompany.companySetting.operationMode == 2 || cacheCompany.companySetting.operationMode == 3) && TextUtils.isEmpty(joinCompany)) {
            showToast("请输入加盟公司名称")
            return
        }
        //统一信用代码
        val creditCode = activity.findViewById<AppCompatEditText>(R.id.mEtUnifiedCreditCode).text.toString().trim()
        //营业执照注册号
        val registerCode = activity.findViewById<AppCompatEditText>(R.id.mEtBusinessLicenseRegistrationNumber).text.toString().trim()
        //组织结构代码证
        val organizationCode = activity.findViewById<AppCompatEditText>(R.id.mEtOrganizationCode).text.toString().trim()
        //法人姓名
        val legalPersonName = activity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonName).text.toString().trim()
        //法人身份证号
        val legalPersonIDCardNumber = activity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonIdentityNumber).text.toString().trim()
        //实体门店数
        val realStoreCount = activity.findViewById<AppCompatEditText>(R.id.mEtStoreCount).text.toString().trim()
        //实际员工人数
        val realUserCount = activity.findViewById<AppCompatEditText>(R.id.mEtEmployeeCount).text.toString().trim()
        //简介
        val description = activity.findViewById<AppCompatEditText>(R.id.mEtBriefIntroduction).text.toString().trim()
        //忌讳
        val tabooDescription = activity.findViewById<AppCompatEditText>(R.id.mEtTabooIntroduction).text.toString().trim()

        // The constructor's key is always written, even when editing.
        cacheCompany.pkRealCompany = pkRealCompany
        cacheCompany.companyLicense.company = company
        cacheCompany.companyLicense.creditCode = creditCode
        cacheCompany.companyLicense.registerCode = registerCode
        cacheCompany.companyLicense.organizationCode = organizationCode
        cacheCompany.companyLicense.legalPersonName = legalPersonName
        cacheCompany.companyLicense.legalPersonIDCardNumber = legalPersonIDCardNumber
        // The front-image fields come from the emblem view and the reverse-image fields from the
        // portrait view, and each photo view gives both a server path and a local path.
        cacheCompany.companyLicense.legalPersonIDCardFontImage = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).getServerImagePath()
        cacheCompany.companyLicense.localLegalPersonIDCardFontImage = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).getLocalImagePath()
        cacheCompany.companyLicense.legalPersonIDCardReverseImage = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait).getServerImagePath()
        cacheCompany.companyLicense.localLegalPersonIDCardReverseImage = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait).getLocalImagePath()
        cacheCompany.companyLicense.businessLicenseImage = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewBusinessLicense).getServerImagePath()
        cacheCompany.companyLicense.localBusinessLicenseImage = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewBusinessLicense).getLocalImagePath()
        // Empty count fields are saved as 0; any other text is parsed with toInt.
        cacheCompany.companySetting.realStoreCount = if (TextUtils.isEmpty(realStoreCount)) 0 else realStoreCount.toInt()
        cacheCompany.companySetting.realUserCount = if (TextUtils.isEmpty(realUserCount)) 0 else realUserCount.toInt()
        // The join-company text is saved whatever the mode, and outside modes 2 and 3 it has
        // already been cleared by the option listener.
        cacheCompany.companySetting.joinedCompanyName = joinCompany
        cacheCompany.description = description
        cacheCompany.tabooDescription = tabooDescription

        //[名称，联系人]必填验证通过
        if (archivesDetails == null) {
            // Whether to add or update depends only on whether an existing archive was passed to
            // the constructor.
            presenter.addCompanyArchiveEvent(cacheCompany)
        } else {//更新
            presenter.updateCompanyArchiveEvent(cacheCompany)
        }
    }
}
