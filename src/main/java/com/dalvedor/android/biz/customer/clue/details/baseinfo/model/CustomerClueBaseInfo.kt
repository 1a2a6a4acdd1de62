/*
 * Response model for a clue's basics page: the clue's own fields, counts of related records with
 * the latest follow-up, company business status, a manager flag and a tag list. Every nested class
 * implements Serializable. Each field has a non-null default, except pkObject and lastClueTrack,
 * which may be null.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.model

import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus
import java.io.Serializable

/**
 * 客户线索基本信息
 */
class CustomerClueBaseInfo : Serializable {
    var baseInfo: BaseInfo = BaseInfo()
    var clueRelationInfo: ClueRelationInfo = ClueRelationInfo()
    var businessData: CompanyBusinessStatus = CompanyBusinessStatus()
    var isManager: Boolean = false
    /**
     * Kept alongside BaseInfo.clueTags, and both lists hold the same ClueTag type.
     */
    var allTags: MutableList<CustomerClue.CustomerClueModel.ClueTag> = mutableListOf()

    class BaseInfo : Serializable {
        var clueID: Int = 0
        var pkObject: String? = null
        var company: String = ""
        var pkCity: String = ""
        var city: String = ""
        var pkDistrict: String = ""
        var district: String = ""
        var address: String = ""
        var customerName: String = ""
        var cellphone: String = ""
        var status: Int = 0
        var clueType: Int = 0
        var clueSource: Int = 0
        var belongType: Int = 0
        var createTime: String = ""
        var latestCallTime: String = ""
        var taskDalvedorUserName: String = ""
        var description: String = ""
        var network: String = ""
        var lastActiveTime: String = ""
        var introducePKCompany: String = ""
        var introduceCompany: String = ""
        var introduceUser: String = ""
        var clueBelongs: MutableList<CustomerClue.CustomerClueModel.ClueBelong> = mutableListOf()
        var clueTags: MutableList<CustomerClue.CustomerClueModel.ClueTag> = mutableListOf()
    }

    class ClueRelationInfo : Serializable {
        var relationClueCount: Int = 0
        var dynamicsCount: Int = 0
        var taskCount: Int = 0
        var opportunityCount: Int = 0
        /**
         * Nullable, unlike the count fields, so readers must check it before reading trackTime or
         * trackDetail.
         */
        var lastClueTrack: LastClueTrack? = null
    }

    class LastClueTrack : Serializable {
        var trackTime: String = ""
        var trackDetail: String = ""
    }
}
