package com.dalvedor.android.biz.office.daily.event

/** The day's list must change: [type] 0 reload it, else mark the report [recordId] read. */
open class UpdateDailyListEvent(val recordId: Int, val type: Int)
