package com.dalvedor.android.biz.office.ordermanagement.details.model

/** A housing-collection order's details. */
class HousingDetails(var vipLevel: String = "") : BaseOrderDetails()
