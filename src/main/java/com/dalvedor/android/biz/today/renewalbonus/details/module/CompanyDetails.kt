package com.dalvedor.android.biz.today.renewalbonus.details.module

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus

/** A registered company's name and the state of its businesses. */
class CompanyDetails : Model() {
    var companyInfo: CompanyInfo = CompanyInfo()
    var businessData: CompanyBusinessStatus? = null

    class CompanyInfo : Model() {
        var company: String = ""
    }
}
