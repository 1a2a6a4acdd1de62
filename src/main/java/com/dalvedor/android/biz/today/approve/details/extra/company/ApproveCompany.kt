package com.dalvedor.android.biz.today.approve.details.extra.company

import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus
import java.io.Serializable

/** The company (or business work order) behind an approval. */
class ApproveCompany(
    var pkCompany: String = "",
    var company: String = "",
    var city: String = "",
    var district: String = "",
    var workOrderID: Int = 0,
    var businessStatus: CompanyBusinessStatus = CompanyBusinessStatus(),
    var registTime: String = "",
    var lastOnlineTime: String = "",
    var departmentCount: Int = 0,
    var monthActiveCount: Int = 0,
    var totalGMV: Double = 0.0,
    var currentYearGMV: Double = 0.0
) : Serializable
