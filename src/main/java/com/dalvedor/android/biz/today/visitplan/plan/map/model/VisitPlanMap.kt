package com.dalvedor.android.biz.today.visitplan.plan.map.model

import com.dalvedor.android.base.http.Model

/** A customer on the plan's map: where, and whether visited. */
class VisitPlanMap(
    var planID: Int = 0,
    var pkCompany: String = "",
    var company: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var visitStatus: Int = 0,
    var visitTime: String = ""
) : Model()
