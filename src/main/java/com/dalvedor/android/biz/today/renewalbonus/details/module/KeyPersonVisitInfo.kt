package com.dalvedor.android.biz.today.renewalbonus.details.module

import com.dalvedor.android.base.http.Model

/** One KP visit: who visited which store when, the feedback, the key persons, recordings, audit and bonus. */
class KeyPersonVisitInfo : Model() {
    var serviceFeedback: String = ""
    var productFeedback: String = ""
    var otherFeedback: String = ""
    /** The key persons as "name,cellphone". */
    var realKeyPersons: String = ""
    var soundRecords: List<SoundRecord> = emptyList()
    var visitorName: String = ""
    var visitTime: String = ""
    var realCompanyName: String = ""
    var storeName: String = ""
    var auditStatus: Int = 0
    /** 1 once the bonus is settled. */
    var settlementStatus: Int = 0
    var settlementBonus: Double = 0.0
    var estimatedBonus: Double = 0.0

    class SoundRecord : Model() {
        var name: String = ""
        var recordingUrl: String = ""
        var absolutePath: String = ""
        var isPlaying: Boolean = false
    }
}
