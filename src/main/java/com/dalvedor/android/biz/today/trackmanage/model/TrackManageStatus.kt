package com.dalvedor.android.biz.today.trackmanage.model

import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.widget.select.model.Options

/** The follow-up filter's choices: follow-up types (tags) and periods. */
object TrackManageStatus {
    private val trackTypes = linkedMapOf(1 to "电话跟进", 2 to "微信跟进", 3 to "到访跟进")

    /** "标签不限" (-1) first, then each follow-up type by its code. */
    fun getTrackTypeList(): MutableList<Options> {
        val list = mutableListOf(Options("标签不限", -1, true))
        trackTypes.forEach { (type, name) -> list.add(Options(name, type)) }
        return list
    }

    fun getTrackTypeName(trackType: Int): String = trackTypes[trackType] ?: ""

    /** This month as "start,end", and "自定义" (a range picked on the calendar). */
    fun getTimeData(): MutableList<Options> =
        mutableListOf(Options("本月", DateUtils.getStartDayOfMonth() + "," + DateUtils.getEndDayOfMonth(), true), Options("自定义", ""))
}
