/*
 * Lets a user approve or refuse a VIP house trial request. The trial model and a type come in as
 * intent extras and are read in initData. For approval it first fetches extra info, which sets the
 * reason hint and may hide the approval section; for refusal that section is hidden at once. The
 * execution date (from the calendar screen) and the task tag (from a dialog) are kept in fields
 * until submit. Submitting from the title-bar menu checks the reason and posts every field; on
 * success it broadcasts a home refresh, returns RESULT_OK and finishes.
 */
package com.dalvedor.android.biz.today.apply.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent
import com.dalvedor.android.biz.today.apply.model.HouseTrial
import com.dalvedor.android.biz.today.apply.model.HouseTrialExtraInfo
import com.dalvedor.android.biz.today.apply.api.TrialApplyApiService
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.haibin.calendarview.Calendar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_house_trial_handle.*
import java.util.Locale

/**
 * 同意/拒绝VIP房源申请
 * */
class HouseTrialHandleActivity: BizActivity() {

    companion object {
        /**
         * TYPE_APPROVAL shares the value 17 with REQUEST_CODE_SELECT_DATE, but one is an intent
         * extra and the other a request code, so they never meet.
         */
        const val TYPE_REFUSED = 18
        const val TYPE_APPROVAL = 17
        private const val REQUEST_CODE_SELECT_DATE = 17
        private const val TYPE = "type"
        private const val HOUSE_TRIAL = "houseTrial"

        /**
         * The model goes in as a Serializable extra, because initData reads it back with
         * getSerializableExtra and a cast.
         */
        fun createIntent(context: Context, houseTrial: HouseTrial.HouseTrialModel, type: Int): Intent {
            val intent = Intent(context, HouseTrialHandleActivity::class.java)
            intent.putExtra(HOUSE_TRIAL, houseTrial)
            intent.putExtra(TYPE, type)
            return intent
        }
    }

    private lateinit var houseTrial: HouseTrial.HouseTrialModel
    private var selectedCalendar: Calendar? = null
    /**
     * Stays 0 until initData runs; after that, any value other than TYPE_APPROVAL is handled as a
     * refusal.
     */
    private var type = 0
    private var dalvedorUserId = 0
    /**
     * Starts at 0, the "不设标签" option, so that value is sent if the user never opens the tag
     * dialog.
     */
    private var taskCustomStatus = 0

    /**
     * The second value of each option is what execute sends as customStatus, so 置顶客户 sends 9, not
     * its list position.
     */
    private val taskCustomStatusList = arrayListOf(Options("不设标签", 0), Options("置顶客户", 9),
        Options("近期意向", 2), Options("有意向", 1))

    override val layoutId: Int
        get() = R.layout.biz_today_activity_house_trial_handle

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The keyboard is shown 200 ms later on the main handler instead of at once.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, mEtReason)
        }, 200)
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            checkInfo()
        }
        mLlExecutionTime.setOnClickListener {
            CalendarSelectorLauncher.forActivity(this@HouseTrialHandleActivity)
                .setSelectedCalendar(selectedCalendar)
                .startForResult(REQUEST_CODE_SELECT_DATE)
        }
        mLlTaskTag.setOnClickListener {
            showTaskTagDialog()
        }
    }

    override fun initData() {
        // The cast throws if the extra is missing, so this screen must be opened through
        // createIntent.
        houseTrial = intent.getSerializableExtra(HOUSE_TRIAL) as HouseTrial.HouseTrialModel
        type = intent.getIntExtra(TYPE, TYPE_APPROVAL)
        dalvedorUserId = UserCache.getUserID(mContext)
        // 同意
        if (type == TYPE_APPROVAL) {
            mTitleBar.setTitleText("批准理由")
            // Only approval loads extra info; refusal needs no network call before the user types.
            getVIPHouseTrialExtraInfo()
        } else {
            mTitleBar.setTitleText("拒绝理由")
            mEtReason.hint = "请输入拒绝理由"
            mLlApprovalLayout.visibility = View.GONE
        }
    }

    private fun getVIPHouseTrialExtraInfo() {
        val trialApplyService = TrialApplyApiService.getInstance(mContext)
        trialApplyService.getVIPHouseTrialExtraInfo(dalvedorUserId, houseTrial.pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<HouseTrialExtraInfo>(ActivityEvent.DESTROY))
            .subscribe(object: RespHandler<HouseTrialExtraInfo>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: HouseTrialExtraInfo) {
                    dismissLoading()
                    handleHouseTrialExtraInfo(data)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                    // If the extra info fails to load, the screen closes, so an approval cannot be
                    // sent without it.
                    finish()
                }
            })
    }

    private fun handleHouseTrialExtraInfo(data: HouseTrialExtraInfo) {
        mEtReason.hint = "该公司已经申请过${data.requestCount}次试用，请输入批准理由"
        // An empty PKTask leaves the approval section visible; any other value hides it.
        if (TextUtils.isEmpty(data.PKTask)) {
            return
        }
        mLlApprovalLayout.visibility = View.GONE
    }

    private fun showTaskTagDialog() {
        val optionsDialog = OptionsDialog(mContext)
        optionsDialog.setDataWithListener(taskCustomStatusList) { _, list ->
            mTvTaskTag.text = list[0].title
            // Only the first selected option is used, and its value is cast to Int, which holds
            // for every entry in taskCustomStatusList.
            taskCustomStatus = list[0].values as Int
        }
        optionsDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_DATE
            && resultCode == Activity.RESULT_OK && data != null) {
            selectedCalendar = CalendarSelectorLauncher.getSelectedCalendar(data)
            // Month and day are not zero-padded, so month 3 and day 5 end in "-3-5". Locale.US
            // keeps the digits ASCII.
            val executionTime = String.format(Locale.US, "%d-%d-%d",
                selectedCalendar!!.year, selectedCalendar!!.month, selectedCalendar!!.day)
            mTvExecutionTime.text = executionTime
        }
    }

    private fun checkInfo() {
        val reason = mEtReason.text.toString().trim()
        // The length is checked after trimming, so "  ab  " counts as 2 characters and is
        // rejected.
        if (reason.length < 4) {
            showToast("至少输入4个字符")
            return
        }
        execute(reason)
    }

    private fun execute(reason: String) {
        val params = hashMapOf<String, Any>()
        params["trialRequestID"] = houseTrial.id
        // The server expects 1 for approval and 0 for refusal.
        params["status"] = if (type == TYPE_APPROVAL) 1 else 0 // 0拒绝,1同意
        params["trackDetail"] = reason
        params["dalvedorUserID"] = dalvedorUserId
        params["pkCity"] = houseTrial.pkCity
        params["pkCompany"] = houseTrial.pkCompany
        // Taken from the text view, so if no date was picked, whatever text the view shows is
        // sent.
        params["todoTime"] = mTvExecutionTime.text.toString()
        params["customStatus"] = taskCustomStatus

        val trialApplyService = TrialApplyApiService.getInstance(mContext)
        trialApplyService.executeVIPHouse(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(ActivityEvent.DESTROY))
            .subscribe(object: RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    // Home screens listening on the event bus reload, so the handled request no
                    // longer shows there.
                    EventBusUtils.post(HomeRefreshEvent())
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    // On failure the screen stays open with the input kept, so the user can submit
                    // again.
                    showToast(e.message)
                }
            })
    }
}
