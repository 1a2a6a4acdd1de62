/*
 * Asks for an opportunity description and hands it back through the event bus rather than as an
 * activity result. A blank entry, after trimming, is refused with a toast. Otherwise a
 * TaskOpportunityTagEvent carrying the text is posted and the screen closes.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.event.TaskOpportunityTagEvent
import com.dalvedor.android.biz.widget.TitleBar

/**
 * 机会标签：选了 "机会" 标签后填写机会说明，交给任务详情在保存时作为跟进提交
 */
class TaskOpportunityTagActivity : BizActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, TaskOpportunityTagActivity::class.java)
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_task_opportunity_tag

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {}

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            val description = findViewById<EditText>(R.id.mEtDescription).text.toString().trim()
            if (description.isEmpty()) {
                showToast("请输入机会说明")
                return@setOnMenuClickListener
            }
            // Subscribers to this event receive the text; nothing is sent to the server here.
            EventBusUtils.post(TaskOpportunityTagEvent(description))
            finish()
        }
    }

    override fun initData() {}
}
