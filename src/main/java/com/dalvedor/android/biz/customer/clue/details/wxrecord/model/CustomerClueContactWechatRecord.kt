/*
 * Holds one contact-friend record for a cellphone: a status code (-1 until set), the recorder's
 * user name and the update time.
 */
package com.dalvedor.android.biz.customer.clue.details.wxrecord.model

import java.io.Serializable

/**
 * 手机号的企信服（微信好友）记录：状态、记录人与更新时间
 */
class CustomerClueContactWechatRecord : Serializable {
    var cellphone: String = ""
    var status: Int = -1
    var dalvedorUserName: String = ""
    var updateTime: String = ""
}
