/*
 * Shows one approval record's details on the screen of the given Activity and turns the user's
 * taps into calls on the presenter. The constructor wires every static listener and shows the
 * loading state. The presenter then calls either setData or onFailure. setData stores the record's
 * identifiers in fields, because the click listeners read them later, then fills the labels and
 * the process list and picks which action buttons to show. The revoke, agree and reject dialogs
 * each keep their last confirmed text in a field, so reopening a dialog restores what was typed
 * before.
 */
package com.dalvedor.android.biz.today.approve.details.thiz.view

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.office.api.router.ApproveOrderLauncher
import com.dalvedor.android.biz.office.api.router.ApproveOrderV2Launcher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.approve.details.extra.company.ApproveCompanyExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.course.ApprovePayCourseExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.goout.ApproveGoOutExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.opportunity.ApproveBusinessOpportunityEndExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.order.v1.ApproveOrderExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.order.v2.ApproveOrderExtraInformationV2Activity
import com.dalvedor.android.biz.today.approve.details.extra.specialcancel.ApproveSpecialCancelExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.storevisit.ApproveStoreVisitExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.extra.visitplan.ApproveVisitPlanExtraInformationActivity
import com.dalvedor.android.biz.today.approve.details.forward.ApproveForwardActivity
import com.dalvedor.android.biz.today.approve.details.thiz.adapter.ApproveProcessFollowUpAdapter
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetails
import com.dalvedor.android.biz.today.approve.details.thiz.presenter.IApproveDetailsEventListener
import com.dalvedor.android.biz.today.approve.labels.ApproveStatusHelper
import com.dalvedor.android.biz.today.approve.labels.ApproveTypeNames
import com.dalvedor.android.biz.today.renewalbonus.details.activity.RenewalBonusDetailActivity
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.Launcher
import org.json.JSONObject
import java.util.HashMap

/**
 * Every view lookup goes through mActivity.findViewById, so the Activity must have set its content
 * layout before this class is built; otherwise the lookups in init find nothing.
 */
class ApproveDetailsViewImpl(private val mActivity: Activity) : DalvedorMvpView<IApproveDetailsEventListener>(mActivity), IApproveDetailsView {


    /**
     * Raw source payload of the record, parsed as JSON only when the menu is tapped for type 24;
     * it stays empty until setData runs.
     */
    private var sourceData = ""

    /**
     * Second approver id and name, passed to the forward screen from the agree-and-forward button
     * so that screen starts with them.
     */
    private var secondApproverId = 0
    private var secondApprover = ""
    /**
     * Stays 0 until setData runs, so any listener tapped before data arrives passes 0 as the
     * record id.
     */
    private var approveRecordID = 0
    /**
     * Read once when the view is built; later changes to the cached user are not seen by the
     * permission and ownership checks.
     */
    private var user: User = UserCache.getUser(BizApplication.context)
    private var approveType = 0

    /**
     * Last text confirmed in each dialog, put back into the input when the same dialog opens
     * again.
     */
    private var approveAgreeDescription = ""
    private var approveRevokeDescription = ""
    private var approveRejectedDescription = ""

    private lateinit var mAdApproveProcessFollowUp: ApproveProcessFollowUpAdapter

    init {
        val titleBar = mActivity.findViewById<TitleBar>(R.id.mTitleBar)
        //根据审批类型打开对应的附加信息页面
        titleBar.setOnMenuClickListener {
            // Branches on the approveType saved by setData; a type not listed, including 0 before
            // data loads, does nothing on tap.
            when (approveType) {
                1 -> {
                    mActivity.startActivity(
                        ApproveOrderExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                2 -> {
                    mActivity.startActivity(
                        ApproveVisitPlanExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                3 -> {
                    mActivity.startActivity(
                        ApproveBusinessOpportunityEndExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                // Four types share the company screen, which gets the type as an extra argument to
                // tell them apart.
                4, 5, 8, 14 -> {
                    mActivity.startActivity(
                        ApproveCompanyExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID,
                            approveType
                        )
                    )
                }
                6 -> {
                    mActivity.startActivity(
                        ApproveSpecialCancelExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                11 -> {
                    mActivity.startActivity(
                        ApprovePayCourseExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                7 -> {
                    mActivity.startActivity(
                        ApproveOrderExtraInformationV2Activity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                9 -> {
                    mActivity.startActivity(
                        ApproveStoreVisitExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                20 -> {
                    mActivity.startActivity(
                        ApproveGoOutExtraInformationActivity.createIntent(
                            mActivity,
                            approveRecordID
                        )
                    )
                }
                24 -> {
                    // Reads realKeyPersonVisitsID and pkCompany from the "detail" object inside
                    // sourceData and opens the renewal bonus screen with them.
                    val jsonObject = JSONObject(sourceData).getJSONObject("detail")
                    val realKeyPersonVisitsId = jsonObject.getInt("realKeyPersonVisitsID")
                    val pkcompany = jsonObject.getString("pkCompany")
                    mActivity.startActivity(
                        RenewalBonusDetailActivity.createIntent(
                            mActivity,
                            realKeyPersonVisitsId,
                            pkcompany
                        )
                    )
                }
            }
        }

        val recyclerView = mActivity.findViewById<RecyclerView>(R.id.mRvProcessFollowUp)
        // Turns off nested scrolling for the list, so it does not take part in nested scroll with
        // the layout around it.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdApproveProcessFollowUp = ApproveProcessFollowUpAdapter()
        recyclerView.adapter = mAdApproveProcessFollowUp

        // Plain forward passes only the record id, unlike agree-and-forward below, which also
        // passes the saved second approver.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvForward).setOnClickListener {
            mActivity.startActivity(ApproveForwardActivity.createIntent(mActivity, approveRecordID))
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAgreeAndForward).setOnClickListener {
            mActivity.startActivity(
                ApproveForwardActivity.createIntent(
                    mActivity,
                    approveRecordID,
                    secondApprover,
                    secondApproverId
                )
            )
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRejected).setOnClickListener {
            showApprovalRejectedDialog()
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAgree).setOnClickListener {
            showApprovalAgreeDialog()
        }
        // Tapping the empty or error layout asks the presenter to load the record again; the
        // result comes back through setData or onFailure.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            presenter.reload()
        }
        // Starts in the loading state; only setData (hide) or onFailure (error) leaves it.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }


    override fun setData(data: ApproveDetails) {
        // These fields must be set before any button can act, because the listeners from init and
        // from setOperateButtonStatus read them when tapped, not when they were set up.
        approveRecordID = data.approveRecordID
        approveType = data.approveType
        sourceData = data.sourceData
        secondApproverId = data.secondApprover
        secondApprover = data.secondApproverName
        mActivity.findViewById<TitleBar>(R.id.mTitleBar)
            .setMenuText(mActivity.getString(R.string.biz_today_text_approve_details_extra_information))
        // Each label uses setText below, so the prefix and the value get different colors.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApproveNumber)
            .setText(setText("审批编号：", data.approveNO))
        mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus)
            .setImageResource(ApproveStatusHelper.getStatusIconRes(data.status))
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApproveType).setText(
            setText(
                "审批类型：",
                ApproveTypeNames.INSTANCE.getApproveTextByApprovalType(data.approveType)
            )
        )
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicant)
            .setText(setText("申请人员：", data.createrName))
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicationTime).setText(
            setText(
                "申请时间：",
                TimeUtils.stringFormat(data.createTime, TimeUtils.DEFAULT_YMD_HM)
            )
        )
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApprover)
            .setText(setText("审批人员：", data.approverName))
        // An empty approve time gives an empty value, so only the prefix shows, instead of
        // formatting a missing time.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApproveTime).setText(
            setText(
                "审批时间：",
                if (!TimeUtils.isEmpty(data.approveTime)) TimeUtils.stringFormat(
                    data.approveTime,
                    TimeUtils.DEFAULT_YMD_HM
                ) else ""
            )
        )
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSummary).text = data.summary
        // Replaces the process list in full with the record's process entries.
        mAdApproveProcessFollowUp.setNewData(data.processes)
        // Button visibility is worked out only after the fields above are set, and the loading
        // view is hidden last, once the content is filled.
        setOperateButtonStatus(data)
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    override fun onFailure(e: RespException) {
        // Shows the error layout, whose click reloads through the listener set in init, and shows
        // the error message as a toast.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * 更新审批人操作按钮与申请人操作按钮展示和事件
     */
    private fun setOperateButtonStatus(details: ApproveDetails) {
        // Hides all buttons first, and each block below then shows only what applies. Because
        // setData can run again on reload, every call starts from the same hidden state.
        setApproverOperateVisibility(View.GONE)
        setApplicantOperateVisibility(View.GONE)
        //申请人可撤回
        if (details.creater == user.dalvedorUserID) {
            if (details.status == 0 || details.status == 1) {
                setApplicantOperateVisibility(View.VISIBLE)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate).text = "撤回"
                mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                    .setOnClickListener {
                        showApprovalRevokeDialog()
                    }
            }
        }
        //审批人可同意、不同意、同意并转交
        if (user.haveApprovePermission) {
            if (details.status == 0 || details.status == 1) {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRejected)
                    .setVisibility(View.VISIBLE)
                // For type 14 where approver and second approver differ, plain agree and plain
                // forward are hidden and only agree-and-forward is offered, next to reject.
                if (details.approveType == 14 && details.approver != details.secondApprover) {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvForward).setVisibility(View.GONE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvAgree).setVisibility(View.GONE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvAgreeAndForward)
                        .setVisibility(View.VISIBLE)
                } else {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvForward)
                        .setVisibility(View.VISIBLE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvAgree)
                        .setVisibility(View.VISIBLE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvAgreeAndForward)
                        .setVisibility(View.GONE)
                }

            }
        }
        //申请人可处理订单
        if (details.creater == user.dalvedorUserID && details.status == 2
            && details.disposeStatus == 0
        ) {
            // For the creator with status 2 and disposeStatus 0, the type picks the handling path.
            // Types 1 and 7/21/22 open different launchers, 5 shows a disabled notice, and any
            // other type keeps the button hidden.
            when (details.approveType) {
                1 -> {
                    setApplicantOperateVisibility(View.VISIBLE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate).text =
                        "处理订单"
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                        .setOnClickListener {
                            // Launcher.check() guards the navigation. The launcher is started with
                            // mode 1 and this screen then finishes, so back navigation does not
                            // return to these details.
                            if (Launcher.check()) {
                                val launcher = Launcher.navigation(ApproveOrderLauncher::class.java)
                                launcher.startActivity(
                                    mActivity,
                                    1,
                                    approveRecordID
                                )
                                mActivity.finish()
                            }
                        }
                }
                7, 21, 22 -> {
                    setApplicantOperateVisibility(View.VISIBLE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate).text =
                        "处理订单"
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                        .setOnClickListener {
                            if (Launcher.check()) {
                                val launcher =
                                    Launcher.navigation(ApproveOrderV2Launcher::class.java)
                                launcher.startActivity(
                                    mActivity,
                                    1,
                                    approveRecordID
                                )
                                mActivity.finish()
                            }
                        }
                }
                // Type 5 turns the button into a grey, disabled notice with no click listener.
                // Those style changes are not undone by later setData calls on this instance.
                5 -> {
                    setApplicantOperateVisibility(View.VISIBLE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate).text =
                        String.format("%s", "请到sta后台处理订单")
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                        .setBackgroundResource(R.drawable.biz_shape_solid_f6f6f6_corners_2dp)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                        .setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text3))
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                        .setEnabled(false)
                }
                else -> {
                    setApplicantOperateVisibility(View.GONE)
                }
            }
        }
        //申请人可重新申请
        if (details.creater == user.dalvedorUserID) {
            if (details.status == -1 || details.status == -2) {
                if (details.approveType == 1 || details.approveType == 7
                    || details.approveType == 2
                ) {
                    setApplicantOperateVisibility(View.VISIBLE)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate).text =
                        "重新申请"
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate)
                        .setOnClickListener {
                            // The listener checks the type again. Type 1 uses the v1 launcher with
                            // mode 2 and finishes, type 2 opens the visit plan apply screen and
                            // does not finish, and type 7 uses the v2 launcher with mode 2 and
                            // finishes.
                            if (details.approveType == 1) {
                                if (Launcher.check()) {
                                    val launcher =
                                        Launcher.navigation(ApproveOrderLauncher::class.java)
                                    launcher.startActivity(
                                        mActivity,
                                        2,
                                        approveRecordID
                                    )
                                    mActivity.finish()
                                }
                            } else if (details.approveType == 2) {
                                mActivity.startActivity(
                                    VisitPlanLeaveStoreApplyActivity.createIntent(
                                        mActivity,
                                        approveRecordID
                                    )
                                )
                            } else if (details.approveType == 7) {
                                if (Launcher.check()) {
                                    val launcher =
                                        Launcher.navigation(ApproveOrderV2Launcher::class.java)
                                    launcher.startActivity(
                                        mActivity,
                                        2,
                                        approveRecordID
                                    )
                                    mActivity.finish()
                                }
                            }
                        }
                } else {
                    setApplicantOperateVisibility(View.GONE)
                }

            }
        }

    }

    /**
     * 审批人按钮显示或者不显示
     */
    private fun setApproverOperateVisibility(visibility: Int) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRejected).visibility = visibility
        mActivity.findViewById<AppCompatTextView>(R.id.mTvForward).visibility = visibility
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAgree).visibility = visibility
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAgreeAndForward).visibility = visibility
    }

    /**
     * 申请人可能会显示：重新申请、处理订单、撤回
     */
    private fun setApplicantOperateVisibility(visibility: Int) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvApplicantOperate).visibility = visibility
    }

    /**
     * Builds "prefix + value" with the prefix in text3 color and the value in text1. For example,
     * "审批编号：" (5 chars) plus "A123" (4) gives length 9, with spans [0,5) and [5,9). An empty value
     * gives a zero-length second span.
     */
    private fun setText(startText: String, endText: String): SpannableString {
        val res = SpannableString(startText + endText)
        res.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mActivity,
                    R.color.color_base_text3
                )
            ), 0, startText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        res.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mActivity,
                    R.color.color_base_text1
                )
            ), res.length - endText.length, res.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return res
    }

    /**
     * Asks for a revoke reason, which may be empty, and sends it to the presenter with the record
     * id.
     */
    private fun showApprovalRevokeDialog() {
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_approve_description_input, null)
        val editText = contentView.findViewById<EditText>(R.id.mEtDescription)
        editText.hint = "请输入撤回原因"
        editText.setText(approveRevokeDescription)
        editText.setSelection(approveRevokeDescription.length)
        // The keyboard request is posted to the main handler with a 200 ms delay. It therefore
        // runs after dialog.show() below, once the input is in a shown window.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(
                mActivity,
                editText
            )
        }, 200)
        // Not cancelable, so it closes only through its buttons. The positive button gets an empty
        // listener here and its real handler after show().
        val dialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
            .setView(contentView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确认撤回") { dialog, which -> }
            .create()
        dialog.show()
        // getButton is called after show(), because the buttons exist only then. Setting the
        // listener on the button itself also stops the dialog from closing by itself on tap, so
        // the handler decides when to dismiss.
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button?.setOnClickListener {
            // The text is trimmed and saved before sending, so reopening the dialog shows the
            // trimmed text that was last confirmed.
            val description = editText.text.toString().trim()
            approveRevokeDescription = description
            val paramsMap = HashMap<String, Any>(2)
            paramsMap["approveRecordID"] = approveRecordID
            paramsMap["description"] = description
            // The dialog is dismissed before the presenter call, so the request starts with no
            // dialog on screen.
            dialog.dismiss()
            presenter.revokeApproveEvent(paramsMap)
        }
    }

    /**
     * Same flow as the revoke dialog, for agreeing. An empty suggestion is allowed and sent to
     * acceptApproveEvent.
     */
    private fun showApprovalAgreeDialog() {
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_approve_description_input, null)
        val editText = contentView.findViewById<EditText>(R.id.mEtDescription)
        editText.hint = "请输入审批建议"
        editText.setText(approveAgreeDescription)
        editText.setSelection(approveAgreeDescription.length)
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(
                mActivity,
                editText
            )
        }, 200)
        val createDialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
            .setView(contentView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("同意") { dialog, which -> }
            .create()
        createDialog.show()
        val button = createDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button?.setOnClickListener {
            val description = editText.text.toString().trim()
            // Saved only on confirm; cancelling keeps the earlier saved text and throws away what
            // was typed.
            approveAgreeDescription = description
            val paramsMap = HashMap<String, Any>(2)
            paramsMap["approveRecordID"] = approveRecordID
            paramsMap["description"] = description
            createDialog.dismiss()
            presenter.acceptApproveEvent(paramsMap)
        }
    }

    /**
     * Same flow as the other dialogs, except that a reason is required before rejectApproveEvent
     * is called.
     */
    private fun showApprovalRejectedDialog() {
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_approve_description_input, null)
        val editText = contentView.findViewById<EditText>(R.id.mEtDescription)
        editText.hint = "请输入驳回原因"
        editText.setText(approveRejectedDescription)
        editText.setSelection(approveRejectedDescription.length)
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(
                mActivity,
                editText
            )
        }, 200)
        val dialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
            .setView(contentView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确认驳回") { dialog, which -> }
            .create()
        dialog.show()
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button?.setOnClickListener {
            val description = editText.text.toString().trim()
            // An empty or whitespace-only reason shows a toast and returns, leaving the dialog
            // open, because the custom listener never dismisses it on this path.
            if (TextUtils.isEmpty(description)) {
                showToast("请输入驳回原因")
                return@setOnClickListener
            }
            // Saved only after it passes the empty check, so a blank attempt never overwrites the
            // last confirmed reason.
            approveRejectedDescription = description
            val paramsMap = HashMap<String, Any>(2)
            paramsMap["approveRecordID"] = approveRecordID
            paramsMap["description"] = description
            dialog.dismiss()
            presenter.rejectApproveEvent(paramsMap)
        }
    }

}
