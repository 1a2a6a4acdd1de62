package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.TitleBar

/**
 * 售前任务的宿主界面（任务内容随 KA 与售前任务部分加入）
 */
class PreSaleTaskEditActivity : BizActivity() {
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_pre_sale_task_edit

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText("任务详情")
    }

    override fun initEvent() {}

    override fun initData() {}

    companion object {
        const val EXTRA_CLUE_TASK_ID = "extraClueTaskID"

        fun createIntent(context: Context, clueTaskID: Int): Intent {
            return Intent(context, PreSaleTaskEditActivity::class.java).putExtra(EXTRA_CLUE_TASK_ID, clueTaskID)
        }
    }
}
