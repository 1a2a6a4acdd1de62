/*
 * Holds one user of the company: name, cellphone and user key.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.type.model

import java.io.Serializable

/**
 * 公司的企信服用户
 */
class CompanyWechatUser : Serializable {
    var userName: String = ""
    var cellphone: String = ""
    var pkUser: String = ""
}
