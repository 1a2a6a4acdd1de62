/*
 * A bar of up and down image buttons that steps through a fetched list of emails and tells the
 * detail screen which one to show by posting an UpdateEmailDetailsEvent. setData stores the query
 * params and starting index, then fetches the list asynchronously; when it arrives, the buttons
 * are enabled according to where the index sits. A click moves the index with clamping, but if the
 * target email is tagged as encrypted and no password has been verified yet, the move is parked in
 * pendingPosition and a password dialog is shown. A successful check sets inputPassword, so later
 * encrypted emails open without asking, and then completes the parked move. The hosting context
 * must be an EmailDetailActivity, because both network calls and the dialog cast to it.
 */
package com.dalvedor.android.biz.email.read.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.email.R
import com.dalvedor.android.biz.email.collect.api.EmailService
import com.dalvedor.android.biz.email.collect.entity.EmailList
import com.dalvedor.android.biz.email.read.EmailDetailActivity
import com.dalvedor.android.biz.email.read.event.UpdateEmailDetailsEvent
import com.dalvedor.android.biz.email.read.fragment.EditAlertDialogFragment
import com.google.gson.JsonObject
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_email_layout_page_up_down.view.*

import java.util.ArrayList
import java.util.HashMap

class PageUpDownView : LinearLayout {
    /**
     * Assigned only by setData, so getEmailList must not run before setData.
     */
    private lateinit var params: Map<String, Any>
    private var position: Int = 0//当前邮件位置
    /**
     * Never reset once set, so one successful check unlocks every encrypted email for this view's
     * lifetime.
     */
    private var inputPassword: Boolean = false//是否已输入邮箱密码
    /**
     * Target index held while the password dialog is open; it is copied into position only after
     * verification succeeds.
     */
    private var pendingPosition: Int = 0
    private var iconUpDisable: Drawable? = null
    private var iconUpEnable: Drawable? = null
    private var iconDownDisable: Drawable? = null
    private var iconDownEnable: Drawable? = null
    /**
     * Filled by handleEmailData through addAll, which appends to whatever the list already holds.
     */
    private val emailList: MutableList<EmailList> = ArrayList()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        iconUpDisable = ContextCompat.getDrawable(context, R.drawable.biz_email_ic_page_up_disable)
        iconUpEnable = ContextCompat.getDrawable(context, R.drawable.biz_email_ic_page_up_enable)
        iconDownDisable = ContextCompat.getDrawable(context, R.drawable.biz_email_ic_page_down_disable)
        iconDownEnable = ContextCompat.getDrawable(context, R.drawable.biz_email_ic_page_down_enable)

        // Inflation must come before resetPageButtons and the listeners, since mIbPageUp and
        // mIbPageDown are children of this layout.
        LayoutInflater.from(context).inflate(R.layout.biz_email_layout_page_up_down, this)
        // Both buttons start disabled until the email list has loaded.
        resetPageButtons()

        mIbPageUp.setOnClickListener {
            // Kept so the index can be rolled back if the move has to wait for a password.
            val current = position
            position--
            if (position < 0) {
                position = 0
            }
            if (!inputPassword && emailList[position].tag == "加密邮件") {
                pendingPosition = position
                // Rolled back so a wrong password or a closed dialog leaves the view on the email
                // already shown.
                position = current
                showValidatePasswordDialog(true)
            } else {
                pageUp()
            }
        }

        mIbPageDown.setOnClickListener {
            val current = position
            position++
            if (position >= emailList.size) {
                position = emailList.size - 1
            }
            // With one email the index clamps to 0, and with an empty list it clamps to -1, so
            // neither case moves anything.
            if (position > 0 && !emailList.isEmpty()) {
                if (!inputPassword && emailList[position].tag == "加密邮件") {
                    pendingPosition = position
                    position = current
                    showValidatePasswordDialog(false)
                } else {
                    pageDown()
                }
            }
        }
    }

    private fun resetPageButtons() {
        setPageUpDownStatus(false, false)
    }

    /**
     * Icon and enabled state are set together so a disabled button always shows its disabled icon.
     */
    private fun setPageUpDownStatus(isEnabledUp: Boolean, isEnabledDown: Boolean) {
        mIbPageUp.setImageDrawable(if (isEnabledUp) iconUpEnable else iconUpDisable)
        mIbPageUp.isEnabled = isEnabledUp
        mIbPageDown.setImageDrawable(if (isEnabledDown) iconDownEnable else iconDownDisable)
        mIbPageDown.isEnabled = isEnabledDown
    }

    fun setData(params: Map<String, Any>, itemPosition: Int) {
        this.params = params
        this.position = itemPosition
        getEmailList()
    }

    private fun getEmailList() {
        val emailService = EmailService.getInstance(context)
        // Bound to the activity's DESTROY event so results cannot arrive after it ends; a failure
        // leaves both buttons disabled.
        emailService.getEmailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<EmailList>>() {
                    override fun onSuccess(data: List<EmailList>) {
                        handleEmailData(data)
                    }

                    override fun onFailure(e: ApiException) {

                    }
                })
    }

    private fun handleEmailData(data: List<EmailList>) {
        emailList.addAll(data)
        // With 10 emails, index 0 gives up disabled and down enabled, while index 9 gives up
        // enabled and down disabled.
        setPageUpDownStatus(position != 0, position != data.size - 1)
    }

    private fun showValidatePasswordDialog(isUp: Boolean) {
        val fragment = EditAlertDialogFragment()
        fragment.setTitle("邮件密码")
        // isUp is captured here so that, once the password checks out, the move goes in the
        // direction that was clicked.
        fragment.setListener { s, fragment -> validatePassword(s, isUp, fragment) }
        fragment.show(activity.supportFragmentManager, "edit_alert")
    }

    private fun validatePassword(password: String, isUp: Boolean, dialogFragment: EditAlertDialogFragment?) {
        val map: HashMap<String, Any> = HashMap(2)
        map["DalvedorUserID"] = UserCache.getUserID(context)
        map["Password"] = password
        EmailService.getInstance(BizApplication.getContext()).validatePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<JsonObject>() {
                    override fun onSuccess(data: JsonObject) {
                        // A false Result keeps the dialog open for another try, and an error
                        // response closes it, so only a true Result moves the index.
                        if (data["Result"].asBoolean) {
                            inputPassword = true
                            position = pendingPosition
                            if (isUp) {
                                pageUp()
                            } else {
                                pageDown()
                            }
                            dialogFragment?.dismiss()
                        } else {
                            ToastUtils.show("密码错误！")
                        }
                    }

                    override fun onFailure(e: ApiException) {
                        dialogFragment?.dismiss()
                        ToastUtils.show(e.message)
                    }
                })
    }

    private val activity: EmailDetailActivity
        get() = context as EmailDetailActivity

    /**
     * 上一封邮件
     */
    private fun pageUp() {
        // The event is posted only when the index lies inside the list.
        if (position < emailList.size) {
            EventBusUtils.post(UpdateEmailDetailsEvent(emailList[position]))
        }
        // After moving up there is always an email below, so down is enabled.
        setPageUpDownStatus(position != 0, true)
    }

    /**
     * 下一封邮件
     */
    private fun pageDown() {
        if (position < emailList.size) {
            EventBusUtils.post(UpdateEmailDetailsEvent(emailList[position]))
        }
        // After moving down there is always an email above, so up is enabled.
        setPageUpDownStatus(true, position != emailList.size - 1)
    }
}
