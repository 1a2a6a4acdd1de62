package com.dalvedor.android.biz.office.ordermanagement.details.model

/** A corporate-website order's details. */
class CorporateWebsitesDetails(
    var departmentCount: Int = 0,
    var websiteVersion: String = ""
) : BaseOrderDetails()
