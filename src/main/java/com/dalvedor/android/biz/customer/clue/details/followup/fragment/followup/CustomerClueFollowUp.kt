/*
 * Holds one follow-up record of a clue with its attached files and call records. Both lists start
 * empty rather than null.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup

import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord
import java.io.Serializable

/**
 * 线索跟进记录：类型、内容、图片与通话录音
 */
class CustomerClueFollowUp : Serializable {
    var clueTrackID: Int = 0
    var trackTypeValue: Int = 0
    var trackTime: String = ""
    var trackDetail: String = ""
    var dalvedorUserName: String = ""
    var trackFiles: MutableList<FollowUpFile> = mutableListOf()
    var trackCallRecords: MutableList<CustomerClueCallRecord> = mutableListOf()

    /**
     * One attachment: a numeric file type and its URL.
     */
    class FollowUpFile : Serializable {
        var fileType: Int = 0
        var fileUrl: String = ""
    }
}
