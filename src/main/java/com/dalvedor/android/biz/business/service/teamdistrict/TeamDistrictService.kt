package com.dalvedor.android.biz.business.service.teamdistrict

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.dalvedor.android.biz.business.service.teamdistrict.interf.OnFetchTeamDistrictListener
import com.dalvedor.android.biz.model.Cities

/**
 * 切换城市：在后台获取并保存该城市的团队片区，完成后由 TeamDistrictTask 停止
 */
class TeamDistrictService : Service() {

    companion object {
        private const val EXTRA_CITY = "extraCity"

        // The listener cannot travel in the intent, so it waits here for onStartCommand.
        private var listener: OnFetchTeamDistrictListener? = null

        fun start(context: Context, city: Cities?, listener: OnFetchTeamDistrictListener?) {
            this.listener = listener
            context.startService(Intent(context, TeamDistrictService::class.java).putExtra(EXTRA_CITY, city))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val city = intent?.getSerializableExtra(EXTRA_CITY) as Cities?
        // Parenthesised: the Java static field Companion, not the nested class of that name
        (TeamDistrictTask.Companion).getInstance().getTeamDistrict(this, city, listener)
        listener = null
        return START_NOT_STICKY
    }
}
