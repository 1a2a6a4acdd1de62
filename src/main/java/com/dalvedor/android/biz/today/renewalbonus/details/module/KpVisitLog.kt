package com.dalvedor.android.biz.today.renewalbonus.details.module

import com.dalvedor.android.base.http.Model

/** A step in a KP visit's audit: who did what, when. */
class KpVisitLog : Model() {
    var operatorName: String = ""
    var content: String = ""
    var createTime: String = ""
}
