package com.dalvedor.android.biz.office.ordermanagement.details.model

/** A software-naming order's details. */
class SoftwareNamedDetails(var departmentCount: Int = 0) : BaseOrderDetails()
