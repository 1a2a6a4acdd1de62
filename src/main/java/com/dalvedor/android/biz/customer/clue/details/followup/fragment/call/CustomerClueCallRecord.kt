/*
 * Holds one call record of a clue, with its duration, participants and recording URL. isPlaying is
 * transient, so Java serialization leaves it out and a deserialized record starts as not playing.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.call

import java.io.Serializable

/**
 * 线索的通话记录（可带录音）
 */
class CustomerClueCallRecord : Serializable {
    var oaCallRecordID: Int = 0
    var callType: String = ""
    var callTime: String = ""
    var callTimeSeconds: Int = 0
    var userName: String = ""
    var dalvedorUserName: String = ""
    var recordingUrl: String = ""
    /** 正在播放（界面状态） */
    @Transient
    var isPlaying: Boolean = false
}
