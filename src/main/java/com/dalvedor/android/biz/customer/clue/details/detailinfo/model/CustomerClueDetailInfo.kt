/*
 * Response model whose clueSource picks which of three nullable detail sections applies. Each
 * section is its own Serializable class.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.model

import java.io.Serializable

/**
 * 客户线索详情：按来源给出注册（1）、门店到访（2）或未登录删除（5、6）的详情
 */
class CustomerClueDetailInfo : Serializable {
    var clueSource: Int = 0
    /**
     * All three sections are nullable, while the detail views take non-null arguments, so callers
     * must null-check a section before passing it on.
     */
    var registerClue: RegisterClue? = null
    var visitClue: VisitClue? = null
    var notLoggedInDeleteClue: NotLoggedInDeleteClue? = null

    /**
     * Adds nothing to its parent, so a RegisterClue can go straight to RegisterClueDetailView.
     */
    class RegisterClue : CompanyBaseDetailInfo()

    class VisitClue : Serializable {
        var storeBaseInfo: StoreBaseInfo = StoreBaseInfo()
        var storeUsers: MutableList<StoreUser> = mutableListOf()
    }

    class StoreBaseInfo : Serializable {
        var pkRealCompany: String = ""
        var pkRealCompanyStore: String = ""
        var storeName: String = ""
        var storeAddress: String = ""
        var isMainStore: Int = 0
    }

    class StoreUser : Serializable {
        var contactor: String = ""
        var cellphone: String = ""
    }

    class NotLoggedInDeleteClue : Serializable {
        var company: String = ""
        var userName: String = ""
        var cellphone: String = ""
        var deleteTime: String = ""
    }
}
