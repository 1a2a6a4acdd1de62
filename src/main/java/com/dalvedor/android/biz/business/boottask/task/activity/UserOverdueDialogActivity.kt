package com.dalvedor.android.biz.business.boottask.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.R
import com.dalvedor.android.biz.common.AppManager
import com.dalvedor.android.biz.common.base.BizDialogActivity

/**
 * 账号失效（过期、已删除或密码已改）：只能重新登录
 */
class UserOverdueDialogActivity : BizDialogActivity() {

    companion object {
        fun start(context: Context) {
            // Started from a background service, so it needs a task of its own.
            context.startActivity(Intent(context, UserOverdueDialogActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_activity_user_overdue_dialog

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setFinishOnTouchOutside(false)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvOK).setOnClickListener { AppManager.INSTANCE.logout(this) }
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // 不允许返回继续使用
    }
}
