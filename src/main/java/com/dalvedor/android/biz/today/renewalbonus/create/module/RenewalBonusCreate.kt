package com.dalvedor.android.biz.today.renewalbonus.create.module

import java.io.Serializable

/** What a new KP visit starts from: the registered company, the store visit and its contacts. */
class RenewalBonusCreate : Serializable {
    var company: String = ""
    var pkcompany: String = ""
    var pkvisit: String = ""
    var storeName: String = ""
    var contactUsers: MutableList<KeyPersonContact> = mutableListOf()
}
