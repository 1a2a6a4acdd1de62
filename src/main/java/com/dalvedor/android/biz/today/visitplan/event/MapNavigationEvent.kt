package com.dalvedor.android.biz.today.visitplan.event

/** Navigate from here to the customer at this position. */
class MapNavigationEvent(val latitude: Double, val longitude: Double, val address: String)
