/*
 * Fills the renewal bonus detail screen with data handed in by the presenter, and turns taps into
 * navigation or an appeal request. The constructor connects four RecyclerViews to their adapters
 * and four text buttons to click handlers, so the activity layout must already be set. The
 * presenter pushes company, VIP, key-person visit, history and log data through the set methods,
 * which look up views by id on every call and write to them directly. The visit info fills the
 * feedback fields that the work order, bug and requirement buttons read back later, and its audit
 * status decides whether the appeal button shows. An appeal goes through a dialog that sends a map
 * to the presenter, and onAppealFinish resets the status and hides that button.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.view

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.biz.business.contacts.adapter.ContactSelectorWithCellphoneAdapter
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra
import com.dalvedor.android.biz.office.api.router.WorkOrderCreateLauncher
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.renewalbonus.details.adapter.RenewalBonusKpVisitHistoryAdapter
import com.dalvedor.android.biz.today.renewalbonus.details.adapter.RenewalBonusKpVisitLogAdapter
import com.dalvedor.android.biz.today.renewalbonus.details.adapter.RenewalBonusSoundRecordAdapter
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails
import com.dalvedor.android.biz.today.renewalbonus.details.module.KeyPersonVisitInfo
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitHistoryInfo
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitLog
import com.dalvedor.android.biz.today.renewalbonus.details.module.MemberDataModel
import com.dalvedor.android.biz.today.renewalbonus.details.presenter.RenewalBonusDetailEventListener
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView
import com.dalvedor.android.biz.widget.recording.RecordingMediaView
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.Launcher
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * _______description:续费奖励详情页
 */
class RenewalBonusDetailViewImpl(private val mActivity: Activity) : DalvedorMvpView<RenewalBonusDetailEventListener>(mActivity), RenewalBonusDetailView {

    /**
     * Read once at construction from UserCache. Only its ids are used, when the appeal map is
     * built.
     */
    private val user:User =UserCache.getUser(mActivity)
    /**
     * Holds the trimmed text of the last confirmed appeal. It is written in onDescriptionConfirm
     * and is not read anywhere else in this class.
     */
    private var appealDescription:String?=null

    /**
     * Each adapter feeds one list: recordings, key-person contacts, visit history and logs. The
     * set methods replace the adapter contents through setList.
     */
    private val mAdSoundRecordAdapter = RenewalBonusSoundRecordAdapter()
    private val mAdContactAdapter = ContactSelectorWithCellphoneAdapter()
    private val mAdVisitHistoryAdapter = RenewalBonusKpVisitHistoryAdapter()
    private val mAdVisitLogAdapter = RenewalBonusKpVisitLogAdapter()

    /**
     * Every lookup here uses the activity's current content view. If the view is built before
     * setContentView, these findViewById calls return null and the first property access throws.
     */
    init {
        val sound = mActivity.findViewById<RecyclerView>(R.id.mRvTrainingRecording)
        // A Flexbox manager in ROW direction with FLEX_START lays recordings out left to right and
        // starts a new row when one fills, so they do not form one long list.
        val sRecyclerViewManager = FlexboxLayoutManager(mActivity)
        sRecyclerViewManager.flexDirection = FlexDirection.ROW
        sRecyclerViewManager.justifyContent = JustifyContent.FLEX_START
        sound.layoutManager = sRecyclerViewManager
        // Nested scrolling is off, so this list scrolls with its parent instead of on its own.
        sound.isNestedScrollingEnabled = false
        sound.adapter = mAdSoundRecordAdapter
        mAdSoundRecordAdapter.setOnItemClickListener {adapter, v, i -> this.onSoundRecordClick(adapter, v, i)}

        val contact = mActivity.findViewById<RecyclerView>(R.id.mRvKpInfo)
        contact.layoutManager = LinearLayoutManager(contact.context)
        contact.adapter = mAdContactAdapter

        val history = mActivity.findViewById<RecyclerView>(R.id.mRvVisitHistory)
        history.layoutManager = LinearLayoutManager(history.context)
        history.adapter = mAdVisitHistoryAdapter

        val logs = mActivity.findViewById<RecyclerView>(R.id.mRvLogs)
        logs.layoutManager = LinearLayoutManager(logs.context)
        logs.adapter = mAdVisitLogAdapter

        mActivity.findViewById<AppCompatTextView>(R.id.mTvAppeal).setOnClickListener{ this.onAppealClick(it) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddWorkOrder).setOnClickListener{ this.onAddWorkOrderClick(it) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddBug).setOnClickListener{ this.onAddBugClick(it) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddRequirement).setOnClickListener{ this.onAddRequirementClick(it) }
    }

    private fun onSoundRecordClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every item in the recording adapter is a SoundRecord. That holds
        // because setKpVisitInfo fills the adapter only from data.soundRecords.
        val record = mAdSoundRecordAdapter.getItem(position) as KeyPersonVisitInfo.SoundRecord
        // The remote recordingUrl is used when it is non-empty. Otherwise the code falls back to
        // the local absolutePath. If both are empty, nothing plays and no flag changes.
        val url: String? = if (!TextUtils.isEmpty(record.recordingUrl)) record.recordingUrl else record.absolutePath
        if (!TextUtils.isEmpty(url)) {
            mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).play(url)
            //改变播放状态
            for (record1 in mAdSoundRecordAdapter.data) {
                record1.isPlaying = false
            }
            record.isPlaying = true
            mAdSoundRecordAdapter.notifyDataSetChanged()
        }
    }

    private fun onAppealClick(view: View) {
        showAppealDialog()
    }

    private fun onAddWorkOrderClick(view: View) {
        //WorkOrderCreate
        if (Launcher.check()) {
            // Navigation runs only when Launcher.check() passes; otherwise the tap does nothing.
            // The extra carries the service-demand field's current text, four empty strings, an
            // empty list and the value 2.
            val launcher = Launcher.navigation(WorkOrderCreateLauncher::class.java)
            launcher.startActivity(mActivity, WorkOrderCreateExtra("","","","",
                    mActivity.findViewById<AppCompatEditText>(R.id.mEtServiceDemand).text.toString(),
                    ArrayList(),2))
        }
    }

    private fun onAddBugClick(view: View) {
        // Bug and requirement creation pass the same arguments (17, 0) and prefill from the
        // product-demand field. That field is filled read-only by setKpVisitInfo, so the prefill
        // holds the server's product feedback.
        mActivity.startActivity(BugEditActivity.createIntent(mActivity, 17, 0,
                mActivity.findViewById<AppCompatEditText>(R.id.mEtProductDemand).text.toString()))
    }

    private fun onAddRequirementClick(view: View) {
        mActivity.startActivity(RequirementEditActivity.companion.createIntent(mActivity, 17, 0,
                mActivity.findViewById<AppCompatEditText>(R.id.mEtProductDemand).text.toString()))
    }

    override fun setBusinessData(data: CompanyDetails) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = data.companyInfo.company
        mActivity.findViewById<CompanyBusinessView>(R.id.mViewCompanyBusiness)
            .setCompanyBusinessStatus(data.businessData)
    }

    override fun setCompanyVipInfo(data: MemberDataModel) {
        val info = data.advancedVipInfo
        // A vipRank of 0 shows empty text. Any other rank is prefixed, so 3 becomes "VIP3".
        val vip: String = if (info.vipRank == 0) "" else "VIP" + info.vipRank
        mActivity.findViewById<AppCompatTextView>(R.id.tv_grade).text = vip
        // Shows usage against quota. For example, usedCount 4 and quota 10 give "4 / 10".
        mActivity.findViewById<AppCompatTextView>(R.id.tv_status).text = info.usedCount.toString() + " / " + info.quota
        // Only the first ten characters of the time strings are shown. A startTime or endTime
        // shorter than ten characters makes subSequence throw IndexOutOfBoundsException.
        mActivity.findViewById<AppCompatTextView>(R.id.tv_start_time).text = info.startTime.subSequence(0, 10)
        mActivity.findViewById<TextView>(R.id.tv_end_time).text = info.endTime.subSequence(0, 10)
        //红色代表过期
        val isTimeOut = TimeUtils.getTimeSpanByNow(info.endTime,1000) < 0
        mActivity.findViewById<TextView>(R.id.tv_end_time).setTextColor(ColorUtils.getColor(
            if (isTimeOut) R.color.color_f44_red else R.color.color_222_black))
    }

    override fun setKpVisitInfo(data: KeyPersonVisitInfo) {
        mActivity.findViewById<AppCompatEditText>(R.id.mEtServiceDemand).setText(data.serviceFeedback)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtProductDemand).setText(data.productFeedback)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtDescription).setText(data.otherFeedback)

        // The feedback fields are filled and then disabled, so the user sees them read-only. The
        // action buttons still read their text.
        mActivity.findViewById<AppCompatEditText>(R.id.mEtServiceDemand).setEnabled(false)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtProductDemand).setEnabled(false)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtDescription).setEnabled(false)

        setKpContacts(data)

        mAdSoundRecordAdapter.setList(data.soundRecords)

        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitor).text = data.visitorName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitTime).text = data.visitTime
        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitCompany).text = data.realCompanyName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvVisitStore).text = data.storeName

        // Audit status picks the label colour. -1 and -2 also reveal the appeal button with red
        // text, 1 is orange, 2 and 3 are green, and any other value is black with empty text. Only
        // the -1/-2 branch changes the appeal button's visibility.
        when (data.auditStatus) {
            -1,-2 -> {
                val status = if (data.auditStatus == -2) "" else ""
                mActivity.findViewById<AppCompatTextView>(R.id.mTvAppeal).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).text = status
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_f56c6c_red))
            }
            1 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).text = ""
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_e6a23c_orange))
            }
            2,3-> {
                val status = if (data.auditStatus == 2) "" else ""
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).text = status
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_67c23a_green))
            }
            else -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).text = ""
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_303133_black))
            }
        }

        // A settlementStatus of 1 shows the settled bonus in green with the "on" money icon. Any
        // other value shows the estimated bonus in grey with the "off" icon.
        if (data.settlementStatus == 1){
            mActivity.findViewById<AppCompatTextView>(R.id.mTvBonus).text = data.settlementBonus.toString()
            mActivity.findViewById<AppCompatTextView>(R.id.mTvBonus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_0b8_green))
            mActivity.findViewById<AppCompatImageView>(R.id.mIvMoney).setImageResource(R.drawable.biz_today_ic_renewal_bonus_money_on)
        }
        else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvBonus).text = data.estimatedBonus.toString()
            mActivity.findViewById<AppCompatTextView>(R.id.mTvBonus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_999_gray))
            mActivity.findViewById<AppCompatImageView>(R.id.mIvMoney).setImageResource(R.drawable.biz_today_ic_renewal_bonus_money_off)
        }
    }

    override fun setKpVisitHistory(data: List<KpVisitHistoryInfo>) {
        mAdVisitHistoryAdapter.setList(data)
    }

    override fun setKpLogs(data: List<KpVisitLog>) {
        mAdVisitLogAdapter.setList(data)
    }

    /**
     * After an appeal, the label is set to the same orange styling as status 1, and the appeal
     * button is hidden so a second appeal cannot be started from this screen.
     */
    override fun onAppealFinish() {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).text = ""
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckStatus).setTextColor(ContextCompat.getColor(mActivity, R.color.color_e6a23c_orange))
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAppeal).setVisibility(View.GONE);
    }

    /**
     * Entries that are empty after the split are skipped. An entry with no comma makes infos[1]
     * throw IndexOutOfBoundsException. The first part becomes the first Options argument and the
     * second part the third.
     */
    private fun setKpContacts(info: KeyPersonVisitInfo) {
        val options = ArrayList<Options>()
        val keyPersons = info.realKeyPersons.split(*charArrayOf())
        for (key in keyPersons) {
            if (key.isNotEmpty()) {
                // each entry holds two comma-separated parts
                val infos = key.split(',')
                options.add(Options(infos[0], 0, infos[1], false))
            }
        }
        mAdContactAdapter.setList(options)
    }

    private fun showAppealDialog() {
        // Inflating with a null parent means the dialog's content has no layout parameters from a
        // parent. setView sizes it instead.
        val content = LayoutInflater.from(mActivity)
                .inflate(R.layout.biz_today_layout_approve_description_input, null)
        val mEtDescription = content.findViewById<EditText>(R.id.mEtDescription)
        mEtDescription.hint = ""
        // Showing the keyboard is delayed 200 ms, giving the dialog, which is shown further down,
        // time to appear before focus and the soft input are requested.
        HandlerUtils.getMainHandler().postDelayed({ this.focusEditText(mEtDescription) }, 200)
        // Being non-cancelable, the dialog ignores back presses and outside taps, so it closes
        // only through its two buttons. The negative button has a null listener and simply
        // dismisses.
        val dialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
            .setView(content)
            .setCancelable(false)
            .setNegativeButton("", null)
            .setPositiveButton("") { dialog, which -> this.onPositiveClick(dialog, which) }
            .create()
        dialog.show()
        // getButton returns the button only after show(). Replacing its click listener overrides
        // the builder's onPositiveClick and stops the automatic dismiss, so onDescriptionConfirm
        // must dismiss the dialog itself.
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.setOnClickListener{ this.onDescriptionConfirm(mEtDescription, dialog, it) }
    }

    private fun focusEditText(mEtDescription: EditText) {
        KeyboardUtils.showKeyboard(mActivity, mEtDescription)
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {

    }

    private fun onDescriptionConfirm(mEtDescription: EditText, dialog: AlertDialog, it: View) {
        // No length or blank check is made here. An empty or all-space entry is sent as an empty
        // Description.
        val s = mEtDescription.text.toString()
        appealDescription = s.trim()
        // LinkedHashMap keeps the keys in insertion order: user id, organization id, then
        // description.
        val map:MutableMap<String,Any?> = LinkedHashMap()

        //伙伴ID
        map["DalvedorUserID"] =user.dalvedorUserID
        //伙伴所在单位ID
        map["DalvedorUserOrganizationID"] =user.dalvedorUserOrganizationID
        //申诉理由
        map["Description"] =appealDescription
        // The dialog is dismissed before the presenter is called. The status label is updated only
        // later, by onAppealFinish.
        dialog.dismiss()
        presenter.appealEvent(map)
    }
}
