/*
 * Builds the option lists for the two time filters. getTimeData() computes its dates on every
 * call, so the ranges always follow the current day.
 */
package com.dalvedor.android.biz.customer.management.time

import com.dalvedor.android.biz.widget.select.model.Options
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 客户管理的时间筛选：按哪种时间排序（注册、在线、跟进），以及时间范围（值为“开始,结束”，
 * 空为不限；“自定义”另选日期）
 */
object TimeOptions {
    @JvmStatic
    fun getTimeTypeList(): List<Options> = listOf(
        Options("注册时间", 1, true),
        Options("在线时间", 2),
        Options("跟进时间", 3)
    )

    @JvmStatic
    fun getTimeData(): List<Options> {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val today = format.format(Calendar.getInstance().time)
        // Counts back inclusively: "近7天" starts six days back, so today plus the six days before
        // it make seven.
        fun daysAgo(days: Int): String {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -days)
            return format.format(calendar.time)
        }
        return listOf(
            Options("时间不限", "", true),
            Options("今天", "$today,$today"),
            Options("近7天", "${daysAgo(6)},$today"),
            Options("近30天", "${daysAgo(29)},$today"),
            Options("自定义", "")
        )
    }
}
