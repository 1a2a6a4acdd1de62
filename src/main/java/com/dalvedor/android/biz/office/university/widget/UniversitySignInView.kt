/*
 * Provides a scan-to-sign-in button for a training session. Once enabled, a click opens the QR
 * scanner tagged with this view's source type, and the scan result comes back over the event bus.
 * A matching result triggers a ticket status request, and the reply picks a dialog leading to a
 * sign-in request, a ticket purchase screen, or a customer picker whose result the host must
 * forward through onActivityResult. setCourseTraining must be called before any scan result
 * arrives, and the hosting context must be a BaseMvpActivity. The host must call onDestroy to
 * unregister from the event bus, and both network calls share one loading dialog field.
 */
package com.dalvedor.android.biz.office.university.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.business.qrcode.ScanCodeActivity
import com.dalvedor.android.biz.business.qrcode.event.ScanQRCodeResultEvent
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.TicketsOrderActivity
import com.dalvedor.android.biz.office.university.api.UniversitySignInApiService
import com.dalvedor.android.biz.office.university.event.SaveSuccessEvent
import com.dalvedor.android.biz.office.university.model.TrainingEnrollStatus
import com.dalvedor.android.biz.office.university.model.TrainingSign
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining
import com.dalvedor.android.biz.widget.load.LoadingDialog
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：大学活动签到布局
 */
@Suppress("ALL")
class UniversitySignInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The two source types are passed to the scanner and compared against the event's fromType, so
     * when several of these views are registered at once, only the one whose type matches reacts
     * to a scan.
     */
    companion object {
        const val FROM_SIGN_IN = 17// 大学活动签到
        const val TRAINING_DETAILS_SIGN_IN = 18// 大学活动详情签到
        /**
         * The same code is given to startForResult for the customer picker and matched again in
         * onActivityResult.
         */
        const val REQUEST_CODE_SELECT_CUSTOMER = 33// 请求码：选择客户
    }

    /**
     * Holds only the most recent loading dialog; showLoading replaces it and dismissLoading closes
     * it.
     */
    private var loadingDialog: LoadingDialog? = null

    // 是否已启用
    private var scanEnabled: Boolean = false
    // 来源类型：大学活动签到或大学活动详情签到
    private var fromType = FROM_SIGN_IN
    // 活动
    private lateinit var courseTraining: CourseTraining

    /**
     * Starts disabled with the unselected icon; clicks are ignored until setScanEnabled(true), and
     * rapid repeats are filtered by ClickUtils.
     */
    init {
        setImageResource(R.drawable.biz_office_ic_university_scan_code_sign_in_unselected)
        setOnClickListener {
            if (scanEnabled && !ClickUtils.isFastClick()) {
                // 跳转到二维码扫描界面
                ScanCodeActivity.start(context, fromType)
            }
        }
        // Registration happens on construction, so the host must call onDestroy to unregister;
        // until then the bus keeps a reference to this view.
        EventBusUtils.register(this)
    }

    /**
     * Keeps the icon in step with the flag: the selected drawable when enabled, the unselected one
     * when disabled.
     */
    fun setScanEnabled(enabled: Boolean) {
        scanEnabled = enabled
        if (enabled) {
            setImageResource(R.drawable.biz_office_ic_university_scan_code_sign_in_selected)
        } else {
            setImageResource(R.drawable.biz_office_ic_university_scan_code_sign_in_unselected)
        }
    }

    /**
     * Must be called before a scan result is handled, since the lateinit field is read in
     * getTrainingEnrollStatus and would throw if still unset.
     */
    fun setCourseTraining(courseTraining: CourseTraining) {
        this.courseTraining = courseTraining
    }

    /**
     * Pass FROM_SIGN_IN or TRAINING_DETAILS_SIGN_IN; the value decides which scan results this
     * view accepts.
     */
    fun setFromType(type: Int) {
        fromType = type
    }

    /**
     * 结束界面调用，用于释放一些资源
     */
    fun onDestroy() {
        EventBusUtils.unregister(this)
    }

    /**
     * 在宿主界面重写其[BaseMvpActivity.onActivityResult]方法并调用该方法
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 结果数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SELECT_CUSTOMER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first selected customer is used, and an empty list leads to
                    // nothing.
                    val customers = CustomerSelectorLauncher.parseResultCustomers(data)
                    if (customers.size > 0) {
                        val customer = customers[0]
                        context.startActivity(
                            TicketsOrderActivity.newIntent(
                                context,
                                customer.pkCompany,
                                customer.company
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 扫码返回
     *
     * @param event 发现二维码 event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanQRCodeResultEvent) {
        // Only events with type 1 and a fromType equal to this view's are handled; data is cast to
        // Int as the ticket id, so a non-Int payload would throw ClassCastException.
        if (event.type == 1) {
            // 发现二维码
            if (event.fromType == fromType) {
                getTrainingEnrollStatus(event.data as Int)
            }
        }
    }

    /**
     * Casts on every access, so hosting this view in any other context type throws at the first
     * network call or purchase action.
     */
    private val activity: BaseMvpActivity
        get() = context as BaseMvpActivity

    /**
     * 根据二维码获取报名场次信息
     *
     * @param cardTicketId 入场券id
     */
    @SuppressLint("CheckResult")
    private fun getTrainingEnrollStatus(cardTicketId: Int) {
        // The request is bound to the activity's DESTROY event, so the callbacks stop once the
        // host is destroyed; results arrive on the main thread, where dialogs can be shown.
        UniversitySignInApiService.getInstance(activity)
            .getTrainingEnrollStatus(cardTicketId, courseTraining.courseTrainingID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<TrainingEnrollStatus>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: TrainingEnrollStatus) {
                    dismissLoading()
                    handleTrainingEnrollInfo(data)
                }

                override fun onFailure(ex: ApiException) {
                    dismissLoading()
                    ToastUtils.show("获取报名信息失败：" + ex.message)
                }
            })
    }

    /**
     * 处理：课程培训报名信息
     * @param info 报名信息
     */
    private fun handleTrainingEnrollInfo(info: TrainingEnrollStatus) {
        // Checks run in order: seats open, then ticket valid, then session match; each failing
        // check shows its own dialog.
        if (info.isOpen == 1) {// 名额未满
            if (info.isValid == 1) {// 票据有效
                // An enrolled session id of 0 counts as a match. For example, with the current
                // session 42, a reply of 42 or 0 shows the confirm dialog, while 7 shows the
                // change-session dialog; either way, confirming signs the ticket into 42.
                if (info.courseTrainingID == 0
                    || courseTraining.courseTrainingID == info.courseTrainingID
                ) {
                    AlertDialog.Builder(context)
                        .setMessage(
                            "场次：" + courseTraining.courseTrainingName + "（" + courseTraining.city + "站）"
                                    + "\n公司：" + info.company
                                    + "\n姓名：" + info.userName
                                    + "\n券ID：" + info.cardTicketNo
                        )
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认签到") { _, _ ->
                            signIn(info.cardTicketID, courseTraining.courseTrainingID)
                        }
                        .show()
                } else {
                    AlertDialog.Builder(context)
                        .setMessage(
                            "报名场次不一致，当前客户报名场次为" + info.courseTrainingName
                                    + "（" + info.city + "站），是否要更换到当前场次？"
                        )
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("更换场次") { _, _ ->
                            signIn(info.cardTicketID, courseTraining.courseTrainingID)
                        }
                        .show()
                }
            } else {// 票据无效
                // For an invalid ticket, buying goes straight to the order screen when the reply
                // has a company key; otherwise it goes through the customer picker, whose result
                // returns via onActivityResult.
                AlertDialog.Builder(context)
                    .setMessage("当前入场券已失效，需要重新购买吗？")
                    .setCancelable(false)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去购买") { _, _ ->
                        if (TextUtils.isEmpty(info.pkCompany)) {
                            // 选择客户
                            CustomerSelectorLauncher.forActivity(activity)
                                .withStringExtra("选择客户（1/2）")
                                .withString("下一步")
                                .withInt(R.color.color_base_text4)
                                .withBoolean(false)
                                .startForResult(REQUEST_CODE_SELECT_CUSTOMER)
                        } else {
                            context.startActivity(
                                TicketsOrderActivity.newIntent(
                                    context,
                                    info.pkCompany,
                                    info.company
                                )
                            )
                        }
                    }
                    .show()
            }
        } else {
            // 名额已满
            AlertDialog.Builder(context)
                .setMessage("名额已满，请重新修改报名上限！")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("知道了", null)
                .show()
        }
    }

    /**
     * 签到
     *
     * @param cardTicketID 入场券ID
     * @param courseTrainingID 课程培训ID
     */
    @SuppressLint("CheckResult")
    private fun signIn(cardTicketID: Int, courseTrainingID: Int) {
        // Both ids are sent as request parameters, using the current session id rather than the
        // one from the enrollment reply.
        val params = HashMap<String, Any>()
        params["cardTicketID"] = cardTicketID
        params["courseTrainingID"] = courseTrainingID
        UniversitySignInApiService.getInstance(activity)
            .trainingSign(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<TrainingSign>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: TrainingSign) {
                    dismissLoading()
                    handleTrainingSignResult(data.signStatus)
                }

                override fun onFailure(ex: ApiException) {
                    dismissLoading()
                    ToastUtils.show("签到失败：" + ex.message)
                }
            })
    }

    /**
     * 处理：课程培训签到结果
     * @param signStatus 签到状态（0=签到失败，1=签到成功，-1=名额已满，-2=无效的票据）
     */
    private fun handleTrainingSignResult(signStatus: Int) {
        // Only status 1 posts SaveSuccessEvent, letting other subscribers react to a completed
        // sign-in; any unlisted value shows a generic message.
        when (signStatus) {
            -2 -> ToastUtils.show("入场券无效！")
            -1 -> ToastUtils.show("名额已满！")
            0 -> ToastUtils.show("签到失败！")
            1 -> {
                ToastUtils.show("签到成功！")
                EventBusUtils.post(SaveSuccessEvent())
            }
            else -> ToastUtils.show("状态异常")
        }
    }

    private fun showLoading() {
        // No dialog is shown once the host is finishing.
        if (activity.isFinishing) {
            return
        }
        // Closes any previous dialog first, so overlapping requests don't leave an untracked
        // dialog open.
        dismissLoading()

        loadingDialog = LoadingDialog(activity, null)
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        try {
            // Skips when the host is destroyed or nothing is showing; any exception from dismiss
            // is printed rather than thrown.
            if (!activity.isDestroyed && loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
