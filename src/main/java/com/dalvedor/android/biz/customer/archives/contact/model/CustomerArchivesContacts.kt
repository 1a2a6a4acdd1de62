/*
 * Lists of these are carried in both archive edit models, and the personal form replaces its list
 * as a whole when the contact picker returns.
 */
package com.dalvedor.android.biz.customer.archives.contact.model

import com.dalvedor.android.base.http.Model

/**
 * 档案的联系人：角色（1 软件负责人 … 7 财务负责人，见 CustomerArchivesContactHelper）、姓名、电话与备注
 */
class CustomerArchivesContacts : Model() {
    var customerArchiveID = 0
    var roleType = 0
    var contactName = ""
    var cellphone = ""
    var description = ""
}
