package com.dalvedor.android.biz.office.daily.event

/** A report was saved ([type] 0) or read by its leader ([type] 1); the list hears it as its update. */
class DailyReadEvent(recordId: Int, type: Int) : UpdateDailyListEvent(recordId, type)
