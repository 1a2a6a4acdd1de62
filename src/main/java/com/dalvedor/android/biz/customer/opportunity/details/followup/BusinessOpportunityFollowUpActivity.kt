/*
 * Shows an opportunity's follow-ups, and the call recordings inside them, as two pages in one
 * container. initData fetches the follow-up list by opportunity id. It gives the whole list to the
 * follow-up page and all entries' call records, joined into one list, to the call page. Each
 * UpdateBusinessOpportunityDetailsEvent arriving between registration in initView and
 * unregistration in onDestroy triggers a reload. The title bar's menu opens the add screen with
 * the id, company key and phone from this screen's intent.
 */
package com.dalvedor.android.biz.customer.opportunity.details.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUp
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.details.followup.add.BusinessOpportunityFollowUpAddActivity
import com.dalvedor.android.biz.customer.opportunity.details.followup.fragment.call.BusinessOpportunityCallRecordFollowUpFragment
import com.dalvedor.android.biz.customer.opportunity.details.followup.fragment.followup.BusinessOpportunityFollowUpFragment
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.event.UpdateBusinessOpportunityDetailsEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商机的跟进记录与通话录音两页（录音取自各条跟进）；标题栏“添加跟进”
 */
class BusinessOpportunityFollowUpActivity : BizActivity() {
    /**
     * Set from the intent in initView. initData and the menu read it, so they see 0 until initView
     * has run.
     */
    private var opportunityID = 0
    /**
     * A new pair of fragments is created with each activity instance; these fields are where
     * initData sends the data.
     */
    private val followUpFragment = BusinessOpportunityFollowUpFragment.factory.newInstance()
    private val callRecordFragment = BusinessOpportunityCallRecordFollowUpFragment.factory.newInstance()

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity_follow_up

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        opportunityID = intent.getIntExtra(EXTRA_OPPORTUNITY_ID, 0)
        val transaction = supportFragmentManager.beginTransaction()
        // After a recreate, the fragment manager has restored the old fragments into mFlContent.
        // Removing them before adding this instance's pair keeps exactly one pair, and it is the
        // pair the fields point to.
        supportFragmentManager.fragments.filter { it.id == R.id.mFlContent }.forEach { transaction.remove(it) }
        transaction
            .add(R.id.mFlContent, followUpFragment)
            .add(R.id.mFlContent, callRecordFragment)
            .commitNow()
        // Both fragments were added visible, so the call-record page is hidden here. After a
        // recreate the screen always opens on the follow-up page.
        showPage(0)
        // Registration comes after the fragments are in place, so a reload triggered by an event
        // has pages to fill.
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // Missing company or phone extras are passed to the add screen as "".
            startActivity(
                BusinessOpportunityFollowUpAddActivity.createIntent(
                    mContext, opportunityID, intent.getStringExtra(EXTRA_PK_COMPANY) ?: "",
                    intent.getStringExtra(EXTRA_CELLPHONE) ?: ""
                )
            )
        }
        findViewById<AppCompatTextView>(R.id.mTvFollowUp).setOnClickListener { showPage(0) }
        findViewById<AppCompatTextView>(R.id.mTvCallRecord).setOnClickListener { showPage(1) }
    }

    override fun initData() {
        BusinessOpportunityApiService.getInstance(mContext)
            .getClueOpportunityTrackList(opportunityID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CustomerClueFollowUp>>() {
                override fun onSuccess(data: List<CustomerClueFollowUp>) {
                    followUpFragment.setData(data)
                    // flatMap joins each entry's trackCallRecords in list order. Entries holding
                    // 2, 0 and 1 records give the call page 3 records, with the first entry's two
                    // first.
                    callRecordFragment.setData(data.flatMap { it.trackCallRecords })
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }

    /**
     * Delivered on the main thread. Each event fetches again and passes the new list to both
     * pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateBusinessOpportunityDetailsEvent) {
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that events posted after destruction no longer reach this activity.
        EventBusUtils.unregister(this)
    }

    /**
     * Position 0 shows follow-ups; any other value shows call records. Only 0 and 1 are passed,
     * and the tab highlight follows the same two values.
     */
    private fun showPage(position: Int) {
        supportFragmentManager.beginTransaction().apply {
            if (position == 0) show(followUpFragment).hide(callRecordFragment)
            else show(callRecordFragment).hide(followUpFragment)
        }.commitNow()
        findViewById<AppCompatTextView>(R.id.mTvFollowUp).isSelected = position == 0
        findViewById<AppCompatTextView>(R.id.mTvCallRecord).isSelected = position == 1
    }

    companion object {
        private const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"
        private const val EXTRA_PK_COMPANY = "extraPKCompany"
        private const val EXTRA_CELLPHONE = "extraCellphone"

        /**
         * The extra keys are private, so this factory is the only way to build an intent this
         * screen can read.
         */
        fun createIntent(context: Context, opportunityID: Int, pkCompany: String, cellphone: String): Intent {
            return Intent(context, BusinessOpportunityFollowUpActivity::class.java)
                .putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_CELLPHONE, cellphone)
        }
    }
}
