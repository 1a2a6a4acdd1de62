/*
 * Same shape as the company model, with a person block in place of the licence and setting
 * objects. The personal form fills every field when it submits, and reads the fields back to
 * prefill the screen when editing.
 */
package com.dalvedor.android.biz.customer.archives.personal.create.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts

/**
 * 个人档案：本人信息与身份证照片、联系人、地址、简介与忌讳；新建时 customerArchiveID 为 0
 */
class PersonalArchivesEdit : Model() {
    var customerArchiveID = 0
    var pkRealCompany = ""
    var personSetting = PersonSetting()
    var contacts: List<CustomerArchivesContacts> = ArrayList()
    var addresses: List<CustomerArchivesAddress> = ArrayList()
    var description = ""
    var tabooDescription = ""

    class PersonSetting : Model() {
        var personName = ""
        var idCardNumber = ""
        var idCardFrontImage = ""
        var idCardReverseImage = ""
        /**
         * The local fields hold device paths taken from the photo views at submit time; the fields
         * without the prefix hold server paths.
         */
        var localIDCardFrontImage = ""
        var localIDCardReverseImage = ""
    }
}
