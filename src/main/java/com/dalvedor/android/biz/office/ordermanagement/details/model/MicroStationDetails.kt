package com.dalvedor.android.biz.office.ordermanagement.details.model

/** A micro-site or mini-program order's details. */
class MicroStationDetails(var siteType: String = "") : BaseOrderDetails()
