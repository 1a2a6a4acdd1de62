/*
 * Serializable holder for one opportunity's detail. It has identifiers and stage fields at the top
 * level, the next scheduled task and the latest follow-up as time and content string pairs, a
 * nested company summary with its districts, the contact list and an optional company archive.
 * Collections and the nested summary start non-null and strings start empty, so a freshly built
 * instance can be read without null checks; only businessStatus and companyArchive start as null.
 * The nested classes also implement Serializable, which Java serialization of the outer object
 * requires.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.details

import com.dalvedor.android.biz.customer.opportunity.details.fragment.contact.BusinessOpportunityContact
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus
import java.io.Serializable

/**
 * 商机详情：公司概况、阶段、下一个任务、最近跟进、联系人与公司档案
 */
class BusinessOpportunityBaseInfo : Serializable {
    var clueOpportunityID: Int = 0
    var pkCompany: String = ""
    var opportunityType: Int = 0
    var stage: Int = 0
    var endStatus: Int = 0
    var nextClueTaskID: Int = 0
    var nextExecuteTime: String = ""
    var nextExecuteContent: String = ""
    var lastTrackTime: String = ""
    var lastTrackContent: String = ""
    var businessStatus: CompanyBusinessStatus? = null
    var companyBaseInfo: CompanyBaseInfo = CompanyBaseInfo()
    /**
     * Same element type the details contact adapter binds, one row per entry.
     */
    var contacts: MutableList<BusinessOpportunityContact> = mutableListOf()
    /** 由公司档案接口另行读取后填入 */
    var companyArchive: CompanyArchive? = null

    class CompanyBaseInfo : Serializable {
        var company: String = ""
        var lastOnlineTime: String = ""
        var createTime: String = ""
        var monthActiveTotalCount: Int = 0
        var monthActiveAddCount: Int = 0
        var departmentCount: Int = 0
        var agentType: Int = 0
        var certifyStatus: Int = 0
        var vipName: String = ""
        var archiveID: Int = 0
        var archiveCompleteRatio: Double = 0.0
        var districts: MutableList<District> = mutableListOf()
    }

    class District : Serializable {
        var name: String = ""
    }

    class CompanyArchive : Serializable {
        var operationMode: Int = 0
        var organizationLevel: Int = 0
        var realStoreCount: Int = 0
        var realUserCount: Int = 0
        var address: String = ""
        var description: String = ""
        var tabooDescription: String = ""
    }
}
