package com.dalvedor.android.biz.today.visitplan.event

/** Show this planned customer on the plan's map. */
class VisitPlanMapPreview(val planID: Int, val latitude: Double, val longitude: Double)
