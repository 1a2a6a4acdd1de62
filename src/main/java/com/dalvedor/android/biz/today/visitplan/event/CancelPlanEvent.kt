package com.dalvedor.android.biz.today.visitplan.event

/** Cancel the visit plan with this id (asked from a list row or the map's customer sheet). */
class CancelPlanEvent(val planID: Int)
