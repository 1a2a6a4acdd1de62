package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.TitleBar

/**
 * KA 任务的宿主界面（执行与编辑的内容随 KA 与售前任务部分加入）
 */
class KATaskEditActivity : BizActivity() {
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_task_edit

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText("任务详情")
    }

    override fun initEvent() {}

    override fun initData() {}

    companion object {
        const val EXTRA_KA_TASK_ID = "extraKATaskID"

        fun createIntent(context: Context, kaTaskID: Int): Intent {
            return Intent(context, KATaskEditActivity::class.java).putExtra(EXTRA_KA_TASK_ID, kaTaskID)
        }
    }
}
