/*
 * Hosts two pages for one clue, follow-up records and call records, in mFlContent and switches
 * between them with two tabs. showPage creates each fragment the first time it is needed and keeps
 * it in pages. It hides fragments rather than removing them, so a page keeps its state when the
 * user switches back. The title bar menu opens the add-follow-up screen with the clue ID, company
 * key and cellphone given to createIntent.
 */
package com.dalvedor.android.biz.customer.clue.details.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.followup.add.CustomerClueFollowUpAddActivity
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallFollowUpFragment
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUpFragment
import com.dalvedor.android.biz.widget.TitleBar

/**
 * 线索的跟进记录与通话记录两页；标题栏“添加跟进”
 */
class CustomerClueFollowUpRecordsActivity : BizActivity() {
    private var clueID = 0
    private val pages = arrayOfNulls<Fragment>(2)

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_follow_up_records

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Defaults to 0 when the extra is missing.
        clueID = intent.getIntExtra(EXTRA_CLUE_ID, 0)
        // Drops fragments the FragmentManager restored into mFlContent after recreation. pages
        // starts empty, so without this the restored and new fragments would stack. commitNow
        // finishes the removal before showPage adds anything.
        supportFragmentManager.beginTransaction().apply { supportFragmentManager.fragments.filter { it.id == R.id.mFlContent }.forEach { remove(it) } }.commitNow()
        showPage(0)
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // Missing company or cellphone extras are passed on as empty strings.
            startActivity(
                CustomerClueFollowUpAddActivity.createIntent(
                    mContext, clueID, intent.getStringExtra(EXTRA_PK_COMPANY) ?: "", intent.getStringExtra(EXTRA_CELLPHONE) ?: ""
                )
            )
        }
        findViewById<AppCompatTextView>(R.id.mTvFollowUp).setOnClickListener { showPage(0) }
        findViewById<AppCompatTextView>(R.id.mTvCallRecord).setOnClickListener { showPage(1) }
    }

    override fun initData() {}

    /**
     * position must be 0 or 1, and any other index throws on pages. For example, the first
     * showPage(1) creates the call page, adds and shows it, and hides the follow-up page; later
     * calls only toggle visibility.
     */
    private fun showPage(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (pages[position] == null) {
            pages[position] = if (position == 0) CustomerClueFollowUpFragment.newInstance(clueID)
            else CustomerClueCallFollowUpFragment.newInstance(clueID)
            transaction.add(R.id.mFlContent, pages[position]!!)
        }
        pages.forEachIndexed { i, page -> if (page != null) if (i == position) transaction.show(page) else transaction.hide(page) }
        transaction.commitNow()
        findViewById<AppCompatTextView>(R.id.mTvFollowUp).isSelected = position == 0
        findViewById<AppCompatTextView>(R.id.mTvCallRecord).isSelected = position == 1
    }

    companion object {
        private const val EXTRA_CLUE_ID = "extraClueID"
        private const val EXTRA_PK_COMPANY = "extraPKCompany"
        private const val EXTRA_CELLPHONE = "extraCellphone"

        fun createIntent(context: Context, clueID: Int, pkCompany: String, cellphone: String): Intent {
            return Intent(context, CustomerClueFollowUpRecordsActivity::class.java)
                .putExtra(EXTRA_CLUE_ID, clueID)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_CELLPHONE, cellphone)
        }
    }
}
