package com.dalvedor.android.biz.business.service.updateuser

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * 后台重新校验已保存的登录信息，完成后由 UpdateUserInfoTask 停止
 */
class UpdateUserInfoService : Service() {

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, UpdateUserInfoService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Parenthesised: the Java static field Companion, not the nested class of that name
        (UpdateUserInfoTask.Companion).getInstance().run(this)
        return START_NOT_STICKY
    }
}
