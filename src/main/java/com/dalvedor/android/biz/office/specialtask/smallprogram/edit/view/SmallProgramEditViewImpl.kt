/*
 * Drives the screen for creating, viewing and editing a company's small-program registration,
 * acting as the MVP view over an ISmallProgramEditEventListener presenter. The constructor wires
 * the click handlers, then handleDataByEditType sets the screen up by editType: 16 shows an empty
 * form, while 17 shows the loading view and asks the presenter for details, which return through
 * setSmallProgramDetailsData. The single smallProgramEdit model holds the loaded data, the chosen
 * licence type and the register status that gates progress-item taps, and checkInfo fills that
 * same model from the form before handing it to presenter.submitEdit. The success callbacks patch
 * the model and redraw the progress view locally, except after a rejection, which reloads
 * everything. Photo picking takes two steps: setImageSelectedType records which certificate view
 * asked, and onActivityResult routes the first picked path to that view.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group

import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.SpecialTaskActivity
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEdit
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.presenter.ISmallProgramEditEventListener
import com.dalvedor.android.biz.office.specialtask.smallprogram.register.RegisterData
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterProgressUtils
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterStatus
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.SmallProgramTrackActivity
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack
import com.dalvedor.android.biz.office.specialtask.smallprogram.widget.SmallProgramCertificatePhotoView
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.SpecialTaskProgressView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher

/**
 *  小程序注册编辑
 *
 *  editType：16 创建，17 查看详情，18 编辑
 */
class SmallProgramEditViewImpl(private val mActivity: Activity, private var editType: Int, val pkCompany: String, val company: String) :
    DalvedorMvpView<ISmallProgramEditEventListener>(mActivity), ISmallProgramEditView {
    /**
     * The three type codes are handed to the photo views in handleDataByEditType and are the
     * values imageType is compared against in onActivityResult, so they must match whatever is
     * later passed to setImageSelectedType.
     */
    companion object {
        private const val ID_CARD_PORTRAIT_TYPE = 17        // 身份证人像
        private const val ID_CARD_NATIONAL_EMBLEM_TYPE = 18 // 身份证国徽
        private const val BUSINESS_LICENSE_TYPE = 19        // 营业执照
    }
    // 图片选择类型  17：身份证人像， 18：身份证国徽， 19：营业执照
    private var imageType = 0
    /**
     * Last reject reason that passed validation; reopening the reject dialog refills it and puts
     * the cursor at its end. It stays null until the first accepted rejection.
     */
    private var rejectedDescription: String? = null
    /**
     * Email and password last submitted from the binding dialog, used to prefill that dialog the
     * next time it opens.
     */
    private var emailAccount: String? = null
    private var emailPassword: String? = null
    /**
     * One model shared by every handler: setSmallProgramDetailsData replaces it, the licence
     * picker and success callbacks mutate it, and checkInfo fills it before submitEdit. Until
     * details load, its register status is null, which makes progress-item taps do nothing.
     */
    private var smallProgramEdit: SmallProgramEdit = SmallProgramEdit()
    /**
     * setBusinessLicenseType flips isSelect on the items of this list in place rather than on
     * copies.
     */
    private var businessLicenseTypeList: List<Options> = RegisterData.instance.businessLicenseTypeList

    /**
     * Listeners are registered once here, but they read smallProgramEdit and editType at click
     * time, so later changes to those fields take effect.
     */
    init {
        // The company details screen opens only when Launcher.check() passes; otherwise the tap is
        // ignored.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java)
                    .startActivity(mActivity, pkCompany, company)
            }
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseType).setOnClickListener {
            showBusinessLicenseTypeDialog()
        }
        // Progress items respond only after details have loaded, and they are matched by their
        // display name, so renaming a step's businessName breaks this dispatch. Example: with
        // xcxLegalPersonCertifyStatus 2 and xcxEmailBindingStatus 0, tapping the email-binding
        // step opens the dialog; once xcxEmailBindingStatus is 1 that tap is ignored, and the
        // other step responds until xcxBaseInfoStatus becomes 1.
        mActivity.findViewById<SpecialTaskProgressView>(R.id.mViewSpecialTaskProgress).setOnItemClickListener { _, item ->
            if (smallProgramEdit.smallProgramRegisterStatus == null) {
                return@setOnItemClickListener
            }
            if (item.businessName == "绑定邮箱") {
                if (smallProgramEdit.smallProgramRegisterStatus!!.xcxLegalPersonCertifyStatus == 2 &&
                    smallProgramEdit.smallProgramRegisterStatus!!.xcxEmailBindingStatus != 1) {
                    showEmailBindingDialog()
                }
            } else if (item.businessName == "完善信息") {
                if (smallProgramEdit.smallProgramRegisterStatus!!.xcxEmailBindingStatus == 1 &&
                    smallProgramEdit.smallProgramRegisterStatus!!.xcxBaseInfoStatus != 1) {
                    // Base info is submitted straight from the tap, with only the company key and
                    // the current user ID and no dialog; the reply arrives in
                    // submitBaseInfoSuccess.
                    val params = HashMap<String, Any>(3)
                    params["pkCompany"] = pkCompany
                    params["dalvedorUserID"] = UserCache.getUserID(mActivity)
                    presenter.submitBaseInfoEvent(params)
                }
            }
        }
        // Follow-up history opens in a separate activity. The follow-up line on this screen
        // changes only through updateSmallProgramTrack.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUp).setOnClickListener {
            mActivity.startActivity(SmallProgramTrackActivity.newIntent(mActivity, pkCompany, true))
        }
        // Submit goes through checkInfo, which stops at the first failing field and shows a toast.
        mActivity.findViewById<TextView>(R.id.mTvWechatCommit).setOnClickListener { checkInfo() }
        mActivity.findViewById<TextView>(R.id.mTvReject).setOnClickListener { showRejectDialog() }
        // Tapping the empty or error layout retries the same details request that editType 17
        // makes at start-up.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { presenter.getSmallProgramRegisterDetailsEvent(pkCompany) }
    }

    /**
     * Only 16 and 17 are handled here. Any other editType leaves the visibility and title as the
     * layout defines them and loads nothing.
     */
    override fun handleDataByEditType() {
        // 设置所属公司
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = company
        // All three photo views get their type code and placeholder before the mode branch, so
        // every mode shares this setup.
        with(mActivity) {
            findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait)
                .initParams(ID_CARD_PORTRAIT_TYPE, true, R.drawable.biz_office_ic_small_program_edit_id_card_portrait)
            findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem)
                .initParams(ID_CARD_NATIONAL_EMBLEM_TYPE, true, R.drawable.biz_office_ic_small_program_edit_id_card_national_emblem)
            findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).initParams(
                BUSINESS_LICENSE_TYPE,
                true,
                R.drawable.biz_office_ic_small_program_edit_business_license
            )
        }
        // For 16, the licence type defaults to 1, and setBusinessLicenseType applies the
        // 18-character limit and matching hint before the user types. For 17, the form stays
        // behind the loading view until setSmallProgramDetailsData or onFailureSmallProgramDetails
        // runs.
        when (editType) {
            16 -> {
                mActivity.findViewById<TextView>(R.id.mTvWechatCommit).visibility = View.VISIBLE
                mActivity.findViewById<TextView>(R.id.mTvReject).visibility = View.GONE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
                mActivity.findViewById<Group>(R.id.mGroupCreatedView).visibility = View.GONE
                mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
                mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("创建小程序")
                smallProgramEdit.businessLicenseType = 1
                setBusinessLicenseType()
            }
            17 -> {
                mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
                mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("创建小程序详情")
                presenter.getSmallProgramRegisterDetailsEvent(pkCompany)
            }
            else -> {
            }
        }
    }

    /**
     * Handled only with RESULT_OK, non-null data and request code 17. That request code is a
     * separate value from ID_CARD_PORTRAIT_TYPE and from editType 17.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 17：选择图片的请求码
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 17) {
            // Only the first path is used, even if several were picked. An empty list returns
            // without touching any view.
            val imagePathList: List<String> = MatisseHelper.obtainPaths(data)
            if (imagePathList.isEmpty()) {
                return
            }
            // imageType holds whatever setImageSelectedType last stored. If it was never set it is
            // still 0, so the result falls to the else branch and is dropped.
            when (imageType) {
                ID_CARD_PORTRAIT_TYPE -> mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).obtainPathResult(imagePathList[0])
                ID_CARD_NATIONAL_EMBLEM_TYPE -> mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).obtainPathResult(
                    imagePathList[0]
                )
                BUSINESS_LICENSE_TYPE -> mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).obtainPathResult(imagePathList[0])
                else -> {
                }
            }
        }
    }

    override fun setImageSelectedType(type: Int) {
        imageType = type
    }

    /**
     * Calls deleteImageFile(false) on each of the three photo views.
     */
    override fun deleteCacheImage() {
        mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).deleteImageFile(false)
        mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).deleteImageFile(false)
        mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).deleteImageFile(false)
    }

    /**
     * setOperateButtonStatus may have switched editType from 17 to 18, so a detail screen that
     * became editable reports a save and just finishes. Create (16) instead opens
     * SpecialTaskActivity with 1 and finishes, so Back does not return to the form. Any other
     * editType does nothing.
     */
    override fun editSuccess() {
        when (editType) {
            16 -> {
                showToast("注册资料提交成功")
                // 跳转到专项任务页
                mActivity.startActivity(SpecialTaskActivity.newIntent(mActivity, 1))
                mActivity.finish()
            }
            18 -> {
                showToast("保存成功")
                mActivity.finish()
            }
            else -> {
            }
        }
    }

    /**
     * Order matters here: setOperateButtonStatus runs first because it may switch editType to 18
     * and sets enabled states, and its result decides whether the photo views accept changes.
     */
    override fun setSmallProgramDetailsData(data: SmallProgramEdit) {
        smallProgramEdit = data
        // 设置操作按钮状态
        val editable: Boolean = setOperateButtonStatus(data.smallProgramRegisterStatus)
        // The text fields are filled whatever the editable result is; enabling them is handled
        // separately by setViewEnableStatus.
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPerson).setText(smallProgramEdit.legalPersonName)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonCellphone).setText(smallProgramEdit.certifyCellphone)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonWechat).setText(smallProgramEdit.legalPersonWeChatID)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonIdentityNumber).setText(smallProgramEdit.legalPersonIDNumber)
        mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).setImagePath(smallProgramEdit.idCardFrontImagePath, editable)
        mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).setImagePath(smallProgramEdit.idCardReverseImagePath, editable)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseName).setText(smallProgramEdit.businessLicenseName)
        // Must come before the setText below, because setBusinessLicenseType clears the code field
        // and swaps its length filter. TextView.setText also runs the filters, so a stored code
        // longer than the limit for its type (18, 10 or 15) is cut short.
        setBusinessLicenseType()
        mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).setText(smallProgramEdit.socialCreditCode)
        mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).setImagePath(smallProgramEdit.businessLicenseImagePath, editable)
        // The progress list is taken as delivered with the data; the success callbacks below
        // rebuild it from the status instead.
        mActivity.findViewById<SpecialTaskProgressView>(R.id.mViewSpecialTaskProgress).setTaskProgressData(smallProgramEdit.registerProgressList)
        // Without a last track, the previous follow-up text stays on screen.
        if (null != data.lastTrack) {
            updateSmallProgramTrack(data.lastTrack!!)
        }
        // The loading view is hidden last, so it covers the form until every field is filled.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Shows the error layout, whose tap retries through the listener set in init.
     */
    override fun onFailureSmallProgramDetails(e: RespException) {
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * Formats the follow-up line as user name, two spaces, then time: name A and time T give "A
     * T". A null value prints as "null".
     */
    override fun updateSmallProgramTrack(data: SmallProgramTrack) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text =
            String.format("%s  %s", data.trackDalvedorUserName, data.trackTime)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUpContent).text = data.trackComment
    }

    /**
     * After a rejection, the whole record is fetched again, which refreshes statuses, buttons and
     * progress from the server instead of patching them locally.
     */
    override fun submitRejectSuccess() {
        showToast("提交成功")
        // 提交成功刷新页面
        presenter.getSmallProgramRegisterDetailsEvent(pkCompany)
    }

    /**
     * This update is local only: email binding is marked 1 with the device's current time, then
     * the progress list is rebuilt from the status. With a null status, both safe-call writes and
     * the rebuild are skipped.
     */
    override fun submitEmailBindingSuccess() {
        showToast("提交成功")
        smallProgramEdit.smallProgramRegisterStatus?.xcxEmailBindingStatus = 1
        smallProgramEdit.smallProgramRegisterStatus?.xcxEmailBindingTime = DateUtils.getCurrentDateTime()
        if (null != smallProgramEdit.smallProgramRegisterStatus) {
            smallProgramEdit.registerProgressList =
                SmallProgramRegisterProgressUtils.INSTANCE.getProgressListByRegisterStatus(smallProgramEdit.smallProgramRegisterStatus!!)
            mActivity.findViewById<SpecialTaskProgressView>(R.id.mViewSpecialTaskProgress)
                .setTaskProgressData(smallProgramEdit.registerProgressList)
        }
    }

    /**
     * On success, applies the same local patch as email binding, for base info. On failure, a
     * dialog appears only when the message contains the specific phrase; any other failure message
     * is dropped silently.
     */
    override fun submitBaseInfoSuccess(submitStatus: Boolean, message: String) {
        if (submitStatus) {
            showToast(message)
            smallProgramEdit.smallProgramRegisterStatus?.xcxBaseInfoStatus = 1
            smallProgramEdit.smallProgramRegisterStatus?.xcxBaseInfoTime = DateUtils.getCurrentDateTime()
            if (null != smallProgramEdit.smallProgramRegisterStatus) {
                smallProgramEdit.registerProgressList =
                    SmallProgramRegisterProgressUtils.INSTANCE.getProgressListByRegisterStatus(smallProgramEdit.smallProgramRegisterStatus!!)
                mActivity.findViewById<SpecialTaskProgressView>(R.id.mViewSpecialTaskProgress)
                    .setTaskProgressData(smallProgramEdit.registerProgressList)
            }
        } else {
            if (message.contains("未查询到小程序的相关信息")) {
                AlertDialog.Builder(mActivity).setMessage(message).setNegativeButton("确定", null).show()
            }
        }
    }

    /**
     * "驳回" "提交" 按钮状态
     *
     * @方法名: setOperateButtonStatus
     * @参数: status 小程序注册状态
     * @返回: 资料是否可编辑
     */
    private fun setOperateButtonStatus(status: SmallProgramRegisterStatus?): Boolean {
        // With no status, nothing is editable and both buttons keep their current visibility.
        // setViewEnableStatus still runs, so under editType 17 the fields are locked.
        if (null == status) {
            setViewEnableStatus()
            return false
        }
        // The reject button is shown only when the audit status is exactly 0.
        if (status.xcxDalvedorAuditStatus == 0) {
            mActivity.findViewById<TextView>(R.id.mTvReject).visibility = View.VISIBLE
        } else {
            mActivity.findViewById<TextView>(R.id.mTvReject).visibility = View.GONE
        }

        // Worked cases: audit 0 shows both reject and submit and is editable; audit 1 with certify
        // status -2 shows submit only and is editable; audit 1 with any other certify status shows
        // neither button, hides the operate bar and is read-only. Editable cases also set editType
        // to 18, so later submits and editSuccess take the edit path.
        var canEdit = false
        if (status.xcxDalvedorAuditStatus != 1 ||
            (status.xcxDalvedorAuditStatus == 1 &&
                status.xcxLegalPersonCertifyStatus == -2)
        ) {
            mActivity.findViewById<TextView>(R.id.mTvWechatCommit).visibility = View.VISIBLE
            editType = 18
            canEdit = true
        } else {
            mActivity.findViewById<TextView>(R.id.mTvWechatCommit).visibility = View.GONE
        }

        // Runs after the possible switch to 18, so an editable record unlocks its fields in the
        // same pass.
        setViewEnableStatus()
        // The operate bar is hidden only when both buttons are hidden.
        if (mActivity.findViewById<TextView>(R.id.mTvReject).visibility == View.VISIBLE ||
            mActivity.findViewById<TextView>(R.id.mTvWechatCommit).visibility == View.VISIBLE) {
            mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
        } else {
            mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
        }
        return canEdit
    }

    // 设置营业执照元素
    private fun setBusinessLicenseType() {
        // Clearing first means switching types discards any typed code; the new length filter then
        // applies to further input. Type 2 allows 10 characters, which fits 8 digits, a hyphen and
        // 1 digit.
        mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).setText("")
        when (smallProgramEdit.businessLicenseType) {
            1 -> {
                mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).hint = "请输入统一社会信用代码"
                mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
            }
            2 -> {
                mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).hint = "请输入组织机构代码"
                mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            }
            3 -> {
                mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).hint = "请输入营业执照注册号"
                mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
            }
            else -> {
            }
        }
        // Works in two passes: clear every isSelect, then mark the first option whose values
        // equals the type and show its title. A type with no matching option leaves all items
        // unselected and the label unchanged. The cast requires each option's values to be an Int.
        for (options in businessLicenseTypeList) {
            options.isSelect = false
        }
        for (options in businessLicenseTypeList) {
            if (options.values as Int == smallProgramEdit.businessLicenseType) {
                options.isSelect = true
                mActivity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseType).text = options.title
                break
            }
        }
    }

    // 查看详情（17）时禁止编辑
    private fun setViewEnableStatus() {
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPerson).isEnabled = editType != 17
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonCellphone).isEnabled = editType != 17
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonWechat).isEnabled = editType != 17
        mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonIdentityNumber).isEnabled = editType != 17
        mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseName).isEnabled = editType != 17
        mActivity.findViewById<AppCompatTextView>(R.id.mTvBusinessLicenseType).isEnabled = editType != 17
        mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).isEnabled = editType != 17
    }

    /**
     * 选择营业执照元素类型
     */
    private fun showBusinessLicenseTypeDialog() {
        // The callback indexes businessLicenseTypeList by position, so the dialog must list the
        // options in that same order.
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(businessLicenseTypeList) { _, position ->
            val option = businessLicenseTypeList[position]
            smallProgramEdit.businessLicenseType = option.values as Int
            setBusinessLicenseType()
        }
        dialog.show()
    }

    /**
     * 点击操作按钮【驳回】
     *
     * @方法名: showRejectDialog
     * @返回: void
     */
    private fun showRejectDialog() {
        val customView = LayoutInflater.from(mActivity).inflate(R.layout.biz_office_layout_small_program_reject_description_input, null)
        val etDescription: EditText = customView.findViewById(R.id.mEtDescription)
        etDescription.hint = "请输入驳回原因"
        etDescription.setText(rejectedDescription)
        // The cursor goes to the end of any earlier reason, or to 0 when there is none.
        etDescription.setSelection(if (null == rejectedDescription) 0 else rejectedDescription!!.length)
        // The keyboard is requested 200 ms later through the main handler, by which time the
        // dialog below has been shown.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mActivity, etDescription) }, 200)
        // The positive button gets an empty listener at build time and is replaced after show().
        // AlertDialog dismisses itself through its default button handling, and the replacement
        // lets an empty reason keep the dialog open with a toast. getButton returns the button
        // only after show(), which is why the replacement comes after it.
        val alertDialog: AlertDialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
            .setView(customView).setCancelable(false)
            .setNegativeButton("取消", null).setPositiveButton("确认驳回") { dialogSoftInput: DialogInterface?, which: Int -> }.create()
        alertDialog.show()
        val button: Button? = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        button?.setOnClickListener {
            val description = etDescription.text.toString().trim()
            if (TextUtils.isEmpty(description)) {
                showToast("请输入驳回原因")
                return@setOnClickListener
            }
            // The reason is saved before the request and kept even if the submit later fails, so
            // reopening the dialog shows it.
            rejectedDescription = description
            alertDialog.dismiss()
            // 提交接口
            val params = HashMap<String, Any>(3)
            params["dalvedorUserID"] = UserCache.getUserID(mActivity)
            params["pkCompany"] = pkCompany
            params["rejectContent"] = description
            presenter.submitRejectEvent(params)
        }
    }

    /**
     * 点击进度项【绑定邮箱】
     *
     * @方法名: showEmailBindingDialog
     * @返回: void
     */
    private fun showEmailBindingDialog() {
        // Unlike the reject dialog, this one uses the builder's listener directly, so it always
        // closes on submit, even when the email or password is empty; nothing is validated here.
        val customView = LayoutInflater.from(mActivity).inflate(R.layout.biz_office_layout_small_program_email_binding, null)
        val etEmail: EditText = customView.findViewById(R.id.mEtEmail)
        val etPassword: EditText = customView.findViewById(R.id.mEtPassword)
        etEmail.setText(emailAccount)
        etPassword.setText(emailPassword)
        AlertDialog.Builder(mActivity, R.style.DialogSoftInput).setTitle("记录邮箱").setView(customView).setCancelable(false)
            .setNegativeButton("取消", null).setPositiveButton("提交") { _: DialogInterface?, _: Int ->
                emailAccount = etEmail.text.toString().trim()
                emailPassword = etPassword.text.toString().trim()
                // 提交接口
                val params = HashMap<String, Any>(3)
                params["pkCompany"] = pkCompany
                params["email"] = emailAccount ?: ""
                params["password"] = emailPassword ?: ""
                params["dalvedorUserID"] = UserCache.getUserID(mActivity)
                presenter.submitEmailBindingEvent(params)
            }.show()
    }

    /**
     * 校验信息完整性和合法性，通过后提交
     *
     * @方法名: checkInfo
     * @返回: void
     */
    private fun checkInfo() {
        // Checks run in on-screen order and stop at the first failure. Only the phone number's
        // format is checked, through SerializableUtils.isMobileNumber; the ID number is checked
        // only for being non-empty.
        val legalPersonName = mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPerson).text.toString().trim()
        if (TextUtils.isEmpty(legalPersonName)) {
            showToast("请输入法人姓名")
            return
        }
        val cellphone = mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonCellphone).text.toString().trim()
        if (TextUtils.isEmpty(cellphone) || !SerializableUtils.isMobileNumber(cellphone)) {
            showToast("请输入11位手机号")
            return
        }
        val wechat = mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonWechat).text.toString().trim()
        if (TextUtils.isEmpty(wechat)) {
            showToast("请输入法人微信号")
            return
        }
        val idNumber = mActivity.findViewById<AppCompatEditText>(R.id.mEtLegalPersonIdentityNumber).text.toString().trim()
        if (TextUtils.isEmpty(idNumber)) {
            showToast("请输入18位身份证号")
            return
        }
        // The photo rules differ by mode: create needs freshly picked local images, while edit
        // accepts either a server path from the loaded data or a new local pick.
        if (editType == 16) {
            if (TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).localImagePath) ||
                TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).localImagePath)
            ) {
                showToast("请上传身份证人像/国徽面照片")
                return
            }
        } else if (editType == 18) {
            if ((TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).serverImagePath) &&
                        TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).localImagePath)) ||
                (TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).serverImagePath)) &&
                TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).localImagePath)
            ) {
                showToast("请上传身份证人像/国徽面照片")
                return
            }
        }
        val enterpriseName = mActivity.findViewById<AppCompatEditText>(R.id.mEtEnterpriseName).text.toString().trim()
        if (TextUtils.isEmpty(enterpriseName)) {
            showToast("请输入企业名称")
            return
        }
        // A type of 0 means none was chosen; create mode sets 1 up front in handleDataByEditType.
        if (smallProgramEdit.businessLicenseType == 0) {
            showToast("请选择企业代码类型")
            return
        }
        val socialCreditCode = mActivity.findViewById<AppCompatEditText>(R.id.mEtSocialCreditCode).text.toString().trim()
        // Lengths are counted on the trimmed text. For type 2, hyphens are removed first, so
        // "12345678-9" and "123456789" both count 9 and pass; the other types count every
        // character.
        if (smallProgramEdit.businessLicenseType == 1 && socialCreditCode.length != 18) {
            showToast("请输入 18 位统一社会信用代码")
            return
        }
        if (smallProgramEdit.businessLicenseType == 2 && socialCreditCode.replace("-", "").length != 9) {
            showToast("请输入 9 位组织机构代码，如 xxxxxxxx-x。")
            return
        }
        if (smallProgramEdit.businessLicenseType == 3 && socialCreditCode.length != 15) {
            showToast("请输入 15 位营业执照注册号")
            return
        }
        if (editType == 16) {
            if (TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).localImagePath)) {
                showToast("请上传营业执照照片")
                return
            }
        } else if (editType == 18) {
            if (TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).serverImagePath) &&
                TextUtils.isEmpty(mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).localImagePath)) {
                showToast("请上传营业执照照片")
                return
            }
        }

        // Only local image paths are copied here; server paths already in the model from
        // setSmallProgramDetailsData stay as they were. registerCompanyName takes the
        // constructor's company, not the enterprise name the user typed.
        smallProgramEdit.pkCompany = pkCompany
        smallProgramEdit.legalPersonName = legalPersonName
        smallProgramEdit.certifyCellphone = cellphone
        smallProgramEdit.legalPersonIDNumber = idNumber
        smallProgramEdit.legalPersonWeChatID = wechat
        smallProgramEdit.idCardFrontImageLocalPath = mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardPortrait).localImagePath
        smallProgramEdit.idCardReverseImageLocalPath = mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewIDCardNationalEmblem).localImagePath
        smallProgramEdit.registerCompanyName = company
        smallProgramEdit.businessLicenseName = enterpriseName
        smallProgramEdit.socialCreditCode = socialCreditCode
        smallProgramEdit.businessLicenseImageLocalPath = mActivity.findViewById<SmallProgramCertificatePhotoView>(R.id.mViewBusinessLicense).localImagePath
        // appID is fixed at 8 on every submit, and the current editType is passed along with the
        // model.
        smallProgramEdit.appID = 8
        presenter.submitEdit(editType, smallProgramEdit)
    }
}
