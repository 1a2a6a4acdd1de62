package com.dalvedor.android.biz.today.goout.details.model

import com.dalvedor.android.base.http.Model

/** A company added to a go-out report, as the server stores it. */
class ReportCompany(
    val dalvedorOutReportID: Int = 0,
    val customerType: Int = 0,
    val pkCompany: String = "",
    val remark: String = ""
) : Model()
