/*
 * Shows two pages for one object, related clues and clues in the same pool, switched by two tabs.
 * showPage creates each page the first time it is needed, using fromType and objectID from the
 * intent, and hides pages instead of removing them, so each keeps its loaded data. The activity
 * stays registered on the event bus from initView until onDestroy. While registered, the two count
 * events rewrite the tab titles on the main thread.
 */
package com.dalvedor.android.biz.customer.clue.details.related

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.related.event.ClueRepeatEvent
import com.dalvedor.android.biz.customer.clue.details.related.event.RelatedCountEvent
import com.dalvedor.android.biz.customer.clue.details.related.fragment.CustomerClueRelatedFragment
import com.dalvedor.android.biz.customer.clue.details.related.fragment.CustomerClueRepeatFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关联线索与该库线索两页，用于线索（fromType 17）与 KA 客户（fromType 18）
 */
class CustomerClueRelatedActivity : BizActivity() {
    private val pages = arrayOfNulls<Fragment>(2)

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_related

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registered here and unregistered in onDestroy. Keep the two paired so the bus drops this
        // activity once it is destroyed.
        EventBusUtils.register(this)
        // Removes fragments restored into mFlContent after recreation. pages starts empty, so
        // showPage would otherwise add new fragments on top of the restored ones.
        supportFragmentManager.beginTransaction().apply { supportFragmentManager.fragments.filter { it.id == R.id.mFlContent }.forEach { remove(it) } }.commitNow()
        showPage(0)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvRelated).setOnClickListener { showPage(0) }
        findViewById<AppCompatTextView>(R.id.mTvRepeat).setOnClickListener { showPage(1) }
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RelatedCountEvent) {
        findViewById<AppCompatTextView>(R.id.mTvRelated).text = String.format("关联线索（%d）", event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClueRepeatEvent) {
        findViewById<AppCompatTextView>(R.id.mTvRepeat).text = String.format("该库线索（%d）", event.count)
    }

    private fun showPage(position: Int) {
        // Falls back to 17, the clue case, when the extra is missing. Both values are read on
        // every call but used only when a page is created.
        val fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 17)
        val objectID = intent.getIntExtra(EXTRA_OBJECT_ID, 0)
        val transaction = supportFragmentManager.beginTransaction()
        if (pages[position] == null) {
            pages[position] = if (position == 0) CustomerClueRelatedFragment.newInstance(fromType, objectID)
            else CustomerClueRepeatFragment.companion.newInstance(fromType, objectID)
            transaction.add(R.id.mFlContent, pages[position]!!)
        }
        pages.forEachIndexed { i, page -> if (page != null) if (i == position) transaction.show(page) else transaction.hide(page) }
        transaction.commitNow()
        findViewById<AppCompatTextView>(R.id.mTvRelated).isSelected = position == 0
        findViewById<AppCompatTextView>(R.id.mTvRepeat).isSelected = position == 1
    }

    companion object {
        private const val EXTRA_FROM_TYPE = "extraFromType"
        private const val EXTRA_OBJECT_ID = "extraObjectID"

        fun createIntent(context: Context, fromType: Int, objectID: Int): Intent {
            return Intent(context, CustomerClueRelatedActivity::class.java)
                .putExtra(EXTRA_FROM_TYPE, fromType)
                .putExtra(EXTRA_OBJECT_ID, objectID)
        }
    }
}
