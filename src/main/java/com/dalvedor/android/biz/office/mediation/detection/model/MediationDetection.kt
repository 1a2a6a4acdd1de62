package com.dalvedor.android.biz.office.mediation.detection.model

import com.dalvedor.android.base.http.Model

/** One page of agent-detection queries and their results. */
class MediationDetection(val totalCount: Int = 0, val queryModel: MutableList<MediationDetectionModel> = mutableListOf()) : Model() {

    /**
     * A query: [cmdText] "QueryAgentPhone" (a phone) or "QueryCaughtUrl" (a listing, [cmdParameter]
     * "city,url"); [resultText] empty while pending; [status] 1 once handled.
     */
    class MediationDetectionModel(
        val PKTeleCommand: String = "",
        val cmdText: String = "",
        val cmdParameter: String = "",
        val city: String = "",
        val resultText: String = "",
        val status: Int = 0,
        val createTime: String = ""
    ) : Model()
}
