/*
 * Response model for a clue's dynamics page, built from nine independent lists that each default
 * to empty. The lists hold trials, sales leads, company events, feedback, clue dynamics, bugs,
 * requirements and work orders. Each item class is Serializable and carries its own ID field, some
 * text fields and a createTime string. Most item classes also carry an int status, whose meaning
 * the server defines.
 */
package com.dalvedor.android.biz.customer.clue.details.dynamic.model

import java.io.Serializable

/**
 * 线索动态：房源采集（会员房源）与微站试用、销售线索、客户事件、客户反馈与其他
 */
class CustomerClueDynamic : Serializable {
    var vipHouseTrials: MutableList<Trial> = mutableListOf()
    /**
     * Uses the same Trial item type as vipHouseTrials, so both lists hold the same fields.
     */
    var weizhanTrials: MutableList<Trial> = mutableListOf()
    var clueSales: MutableList<ClueSale> = mutableListOf()
    var companyEvents: MutableList<CompanyEvent> = mutableListOf()
    var feedbacks: MutableList<Feedback> = mutableListOf()
    var clueDynamics: MutableList<ClueDynamic> = mutableListOf()
    /** 商机动态：Bug、需求与工单 */
    var bugs: MutableList<Bug> = mutableListOf()
    var requirements: MutableList<Requirement> = mutableListOf()
    var workOrders: MutableList<WorkOrder> = mutableListOf()

    class Trial : Serializable {
        var id: Int = 0
        var userName: String = ""
        var roleName: String = ""
        var tryTimes: Int = 0
        var createTime: String = ""
    }

    class ClueSale : Serializable {
        var id: Int = 0
        var customerName: String = ""
        var telPhone: String = ""
        var title: String = ""
        var createTime: String = ""
    }

    class CompanyEvent : Serializable {
        /**
         * ID names differ by type (id, companyEventID, feedbackID, clueDynamicID, requirementID),
         * so code that matches items must use the right one.
         */
        var companyEventID: Int = 0
        var eventContent: String = ""
        var createTime: String = ""
    }

    class Feedback : Serializable {
        var feedbackID: Int = 0
        var userName: String = ""
        var cellphone: String = ""
        var description: String = ""
        var status: Int = 0
        var createTime: String = ""
    }

    class ClueDynamic : Serializable {
        var clueDynamicID: Int = 0
        var content: String = ""
        var status: Int = 0
        var createTime: String = ""
    }

    class Bug : Serializable {
        var id: Int = 0
        var userName: String = ""
        var cellphone: String = ""
        var qaContent: String = ""
        var status: Int = 0
        var createTime: String = ""
    }

    class Requirement : Serializable {
        var requirementID: Int = 0
        var userName: String = ""
        var cellphone: String = ""
        var title: String = ""
        var status: Int = 0
        var createTime: String = ""
    }

    class WorkOrder : Serializable {
        var id: Int = 0
        /**
         * WorkOrder names its contact field customer, where Bug and Requirement use userName.
         */
        var customer: String = ""
        var cellphone: String = ""
        var description: String = ""
        var status: Int = 0
        var createTime: String = ""
    }
}
