package com.dalvedor.android.biz.today.approve.details.extra.opportunity

import java.io.Serializable

/** A business opportunity whose ending waits for approval. */
class ApproveBusinessOpportunityEnd(
    var pkCompany: String = "",
    var company: String = "",
    var opportunityName: String = "",
    var reason: String = ""
) : Serializable
