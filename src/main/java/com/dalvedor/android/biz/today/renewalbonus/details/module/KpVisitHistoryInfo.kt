package com.dalvedor.android.biz.today.renewalbonus.details.module

import com.dalvedor.android.base.http.Model

/** An earlier KP visit to the same company. */
class KpVisitHistoryInfo : Model() {
    var visitorName: String = ""
    var visitTime: String = ""
    var storeName: String = ""
}
