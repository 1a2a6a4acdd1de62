package com.dalvedor.android.biz.today.approve.details.extra.specialcancel

import java.io.Serializable

/** A special project whose cancelling waits for approval. */
class ApproveSpecialCancel(
    var pkCompany: String = "",
    var company: String = "",
    var specialName: String = "",
    var reason: String = ""
) : Serializable
