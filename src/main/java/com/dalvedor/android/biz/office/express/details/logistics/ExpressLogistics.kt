package com.dalvedor.android.biz.office.express.details.logistics

import com.dalvedor.android.base.http.Model

/** The courier's logistics of a shipment: company, number, state and its traces, newest first. */
class ExpressLogistics(
    var expressCompany: String = "",
    var expressNumber: String = "",
    var state: String = "",
    var traces: List<Trace> = emptyList()
) : Model() {
    class Trace(var time: String = "", var context: String = "") : Model()
}
