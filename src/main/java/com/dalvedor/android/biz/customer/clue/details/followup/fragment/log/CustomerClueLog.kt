/*
 * Holds one operation log entry of a clue: its type, text, operator and creation time.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.log

import java.io.Serializable

/**
 * 线索操作记录
 */
class CustomerClueLog : Serializable {
    var logType: Int = 0
    var content: String = ""
    var dalvedorUserName: String = ""
    var createTime: String = ""
}
