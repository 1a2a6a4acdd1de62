/*
 * Built by the activity with its physical company key and, when editing, the loaded archive. The
 * constructor wires the title menu, the contact and address pickers and the two photo slots, and
 * fills in the fields when editing. Submitting copies the form into archivesEdit and hands it to
 * the presenter. Picker and camera results come back through onActivityResult, and the presenter
 * calls back with lookup results, upload progress, a finished save or a finished merge.
 */
package com.dalvedor.android.biz.customer.archives.personal.create.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.CustomerArchivesCreateEvent
import com.dalvedor.android.biz.customer.api.model.CustomerArchives
import com.dalvedor.android.biz.customer.archives.address.CustomerArchivesAddressActivity
import com.dalvedor.android.biz.customer.archives.contact.CustomerArchivesContactActivity
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit
import com.dalvedor.android.biz.customer.archives.personal.create.presenter.IPersonalArchivesCreateEventListener
import com.dalvedor.android.biz.customer.archives.personal.details.PersonalArchivesDetailsActivity
import com.dalvedor.android.biz.customer.archives.personal.event.UpdatePersonalArchivesEvent
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesCertificatePhotoView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper

/**
 * Form for creating a personal archive when archivesDetails is null, and for editing one
 * otherwise. A new archive with an ID number is first checked against the existing ones: a match
 * offers to link this physical company to that archive instead.
 */
class PersonalArchivesCreateViewImpl(
        mActivity: Activity,
        private val pkRealCompany: String,
        private val archivesDetails: PersonalArchivesEdit?
) : DalvedorMvpView<IPersonalArchivesCreateEventListener>(mActivity), IPersonalArchivesCreateView {

    companion object {
        /**
         * setArchivesImageSelectedType stores one of these before a capture, and onActivityResult
         * uses it to send the photo to the matching view.
         */
        private const val ID_CARD_PORTRAIT_TYPE = 17 //身份证人像面
        private const val ID_CARD_NATIONAL_EMBLEM_TYPE = 18 //身份证国徽面
        /**
         * Both must differ from each other and from
         * CustomerArchivesCertificatePhotoView.REQUEST_CODE_CAPTURE, because onActivityResult
         * tells results apart only by request code.
         */
        private const val REQUEST_CODE_SELECT_CONTACT = 32
        private const val REQUEST_CODE_SELECT_ADDRESS = 33
    }

    private val activity: Activity = mActivity
    private var imageType = 0
    /**
     * Editing changes the loaded archive in place, and creating starts from a blank one; either
     * way, this single object is what gets submitted.
     */
    private val archivesEdit = archivesDetails ?: PersonalArchivesEdit()

    init {
        portraitView().initParams(ID_CARD_PORTRAIT_TYPE, true, R.drawable.biz_customer_ic_company_archives_id_card_portrait)
        emblemView().initParams(ID_CARD_NATIONAL_EMBLEM_TYPE, true, R.drawable.biz_customer_ic_company_archives_id_card_national_emblem)
        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }
        activity.findViewById<AppCompatTextView>(R.id.mTvContact).setOnClickListener {
            // The picker receives the current contacts and whether this is a new archive, and its
            // result replaces the list in onActivityResult.
            activity.startActivityForResult(CustomerArchivesContactActivity.companion.createIntent(activity, archivesEdit.contacts, archivesDetails == null), REQUEST_CODE_SELECT_CONTACT)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvAddress).setOnClickListener {
            activity.startActivityForResult((CustomerArchivesAddressActivity.Companion).createIntent(activity, archivesEdit.addresses, archivesDetails == null), REQUEST_CODE_SELECT_ADDRESS)
        }
        // Only when editing: the title changes and the fields are filled from the loaded archive.
        if (archivesDetails != null) {
            activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("修改个人档案")
            nameView().setText(archivesDetails.personSetting.personName)
            identityView().setText(archivesDetails.personSetting.idCardNumber)
            // The portrait view shows idCardReverseImage and the emblem view shows
            // idCardFrontImage. checkInfo writes them back with the same crossed pairing, so the
            // two places must change together.
            portraitView().setImagePath(archivesDetails.personSetting.idCardReverseImage, true)
            emblemView().setImagePath(archivesDetails.personSetting.idCardFrontImage, true)
            activity.findViewById<AppCompatEditText>(R.id.mEtBriefIntroduction).setText(archivesDetails.description)
            activity.findViewById<AppCompatEditText>(R.id.mEtTabooIntroduction).setText(archivesDetails.tabooDescription)
        }
    }

    private fun nameView() = activity.findViewById<AppCompatEditText>(R.id.mEtName)
    private fun identityView() = activity.findViewById<AppCompatEditText>(R.id.mEtIdentityNumber)
    private fun portraitView() = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardPortrait)
    private fun emblemView() = activity.findViewById<CustomerArchivesCertificatePhotoView>(R.id.mViewIDCardNationalEmblem)

    override fun setArchivesImageSelectedType(type: Int) {
        imageType = type
    }

    override fun showUploadProgress(message: String) {
        showLoading(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or empty results are ignored, which leaves the form as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            CustomerArchivesCertificatePhotoView.REQUEST_CODE_CAPTURE -> {
                val imagePaths = MatisseHelper.obtainPaths(data)
                // Only the first path is used, so one capture fills one slot.
                if (imagePaths.isEmpty()) return
                // An imageType that matches neither slot, such as the initial 0, drops the photo.
                when (imageType) {
                    ID_CARD_PORTRAIT_TYPE -> portraitView().obtainPathResult(imagePaths[0])
                    ID_CARD_NATIONAL_EMBLEM_TYPE -> emblemView().obtainPathResult(imagePaths[0])
                }
            }
            // Replaces the whole contact list with the one the picker returned; the address branch
            // below does the same for addresses.
            REQUEST_CODE_SELECT_CONTACT -> archivesEdit.contacts = SerializableUtils.cast(data.getSerializableExtra(CustomerArchivesContactActivity.EXTRA_ARCHIVES_CONTACT_LIST))
            REQUEST_CODE_SELECT_ADDRESS -> archivesEdit.addresses = SerializableUtils.cast(data.getSerializableExtra(CustomerArchivesAddressActivity.EXTRA_ARCHIVES_ADDRESS_LIST))
        }
    }

    private fun checkInfo() {
        // Name is the only field checked here; every other field may be empty.
        val name = nameView().text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空")
            return
        }
        val person = archivesEdit.personSetting
        person.personName = name
        person.idCardNumber = identityView().text.toString().trim()
        // Each slot contributes both its server path and its local path, following the crossed
        // pairing used when the form is filled.
        person.idCardFrontImage = emblemView().getServerImagePath()
        person.localIDCardFrontImage = emblemView().getLocalImagePath()
        person.idCardReverseImage = portraitView().getServerImagePath()
        person.localIDCardReverseImage = portraitView().getLocalImagePath()
        // When editing, the archive keeps its own company key; the constructor's key is used only
        // for a new archive.
        archivesEdit.pkRealCompany = archivesDetails?.pkRealCompany ?: pkRealCompany
        archivesEdit.description = activity.findViewById<AppCompatEditText>(R.id.mEtBriefIntroduction).text.toString().trim()
        archivesEdit.tabooDescription = activity.findViewById<AppCompatEditText>(R.id.mEtTabooIntroduction).text.toString().trim()
        // Editing always updates. A new archive without an ID number is added at once; with one,
        // the lookup runs first and setPersonalArchivesByIdentityNumber decides what happens next.
        when {
            archivesDetails != null -> presenter.updatePersonalArchiveEvent(archivesEdit)
            TextUtils.isEmpty(person.idCardNumber) -> presenter.addPersonalArchiveEvent(archivesEdit)
            else -> presenter.getPersonArchivesByIDCardEvent(person.idCardNumber)
        }
    }

    /**
     * The archives already holding the ID number: none means the new archive is saved; otherwise
     * the user links this physical company to the first of them, or goes back to edit.
     */
    override fun setPersonalArchivesByIdentityNumber(data: List<ArchivesPersonalVerification>) {
        if (data.isEmpty()) {
            presenter.addPersonalArchiveEvent(archivesEdit)
            return
        }
        // Only the first match is offered, even when several archives hold the same number.
        val existing = data[0]
        AlertDialog.Builder(activity)
                .setMessage(existing.personName + "已存在个人档案，一个身份证号只能对应 1 个客户档案，是否关联当前物理公司和该客户档案？")
                .setNegativeButton("返回修改", null)
                .setPositiveButton("确认关联") { _, _ ->
                    val params = LinkedHashMap<String, Any>()
                    // The existing archive becomes the source and this physical company the
                    // destination. destCustomerArchiveID is 0 because this path runs only for a
                    // new archive, which has no ID yet.
                    params["srcPKRealCompany"] = existing.pkRealCompany
                    params["srcCustomerArchiveID"] = existing.customerArchiveID
                    params["destPKRealCompany"] = pkRealCompany
                    params["destCustomerArchiveID"] = 0
                    presenter.mergePersonArchiveEvent(params)
                }
                .show()
    }

    override fun deleteCacheImage() {
        // Both slots delete their local image files.
        portraitView().deleteImageFile(false)
        emblemView().deleteImageFile(false)
    }

    override fun createSuccess(message: String, data: CustomerArchives?) {
        // The create event is posted only when the response carried a CustomerArchives; the update
        // event is posted in both cases, carrying the submitted archive.
        if (data != null) EventBusUtils.post(CustomerArchivesCreateEvent(data))
        EventBusUtils.post(UpdatePersonalArchivesEvent(archivesEdit))
        showToast(message)
        // Closes the form after the toast, so the user returns to the screen that opened it.
        activity.finish()
    }

    override fun mergePersonArchiveSuccess(customerArchiveID: Int) {
        showToast("合并成功")
        // Opens the details of the archive ID the presenter passes back, then finishes, so
        // pressing back skips the form.
        activity.startActivity(PersonalArchivesDetailsActivity.companion.createIntent(activity, customerArchiveID))
        activity.finish()
    }
}
