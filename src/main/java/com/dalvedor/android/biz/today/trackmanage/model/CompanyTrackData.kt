package com.dalvedor.android.biz.today.trackmanage.model

import com.dalvedor.android.base.http.Model

/** One page of company follow-ups. */
class CompanyTrackData : Model() {
    val list: MutableList<CompanyTrackModel>? = null

    /** A follow-up of a registered company: where it is, what was done, by whom, how and when. */
    class CompanyTrackModel : Model() {
        var pkCompany: String = ""
        var company: String = ""
        var city: String = ""
        var district: String = ""
        var trackDetail: String = ""
        var trackedByName: String = ""
        /** 1 phone, 2 WeChat, 3 visit. */
        var trackType: Int = 0
        var trackTime: String = ""
    }
}
