/*
 * Serializable model of an opportunity's task history: one StageTask per recorded stage task, plus
 * an optional EndTask. A stage task carries who did it, when and how, any call recordings, an
 * optional store visit with its own recordings, attached media and quote details. It also has end
 * status, reason, order and main opportunity fields. Recording implements
 * IOpportunityStageRecording, so call records and store-visit recordings can go straight into the
 * related-record adapter.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model

import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import java.io.Serializable
import java.math.BigDecimal

/**
 * 商机各阶段的任务与结束任务
 */
class BusinessOpportunityStageTask : Serializable {
    var stageTasks: MutableList<StageTask> = mutableListOf()
    var endTask: EndTask? = null

    class StageTask : Serializable {
        var taskStage: Int = 0
        var belongDalvedorUserID: Int = 0
        var belongDalvedorUserName: String = ""
        var belongDalvedorUserCellPhone: String = ""
        var executeTime: String = ""
        /** 联络方式：0 电话，1 到访，2 其他 */
        var executeType: Int = 0
        var executeContent: String = ""
        var callRecords: MutableList<Recording> = mutableListOf()
        var storeVisit: StoreVisit? = null
        var files: MutableList<SimpleMediaItem> = mutableListOf()
        var userCount: Int = 0
        var departmentCount: Int = 0
        var intentServices: String? = null
        var quoteType: Int = 0
        /**
         * Nullable BigDecimal, so an absent quote stays null rather than zero.
         */
        var quoteAmount: BigDecimal? = null
        var standardQuoteBusiness: Int = 0
        var quoteBusinesses: MutableList<QuoteBusiness>? = null
        var endStatus: Int = 0
        var reason: String = ""
        /**
         * Uses the EndTask.Order type, so order entries have the same shape on a stage task and on
         * the end task.
         */
        var orders: MutableList<EndTask.Order>? = null
        var mainClueOpportunity: MainClueOpportunity? = null

        class QuoteBusiness : Serializable {
            var dalvedorProductID: Int = 0
            var productName: String = ""
            var vipRank: Int = 0
            var count: Int = 0
        }
    }

    class EndTask : Serializable {
        var belongDalvedorUserID: Int = 0
        var belongDalvedorUserName: String = ""
        var belongDalvedorUserCellPhone: String = ""
        var executeTime: String = ""
        /** 1 成交，2 丢单，3 放弃，4 重复 */
        var endStatus: Int = 0
        var reason: String = ""
        var orders: MutableList<Order>? = null
        var mainClueOpportunity: MainClueOpportunity? = null

        class Order : Serializable {
            var orderType: Int = 0
            var orderID: Int = 0
            var objectSubType: Int = 0
            var pkOrder: String = ""
            var businessName: String = ""
        }
    }

    class StoreVisit : Serializable {
        var pkRealCompanyStore: String = ""
        var realCompanyStore: String = ""
        var recordings: MutableList<Recording> = mutableListOf()
    }

    class MainClueOpportunity : Serializable {
        var clueOpportunityID: Int = 0
        var company: String = ""
    }

    class Recording : IOpportunityStageRecording, Serializable {
        var callTime: String = ""
        var recordingUrl: String = ""

        /**
         * The call time is the displayed title, and recordingUrl is the play address.
         */
        override fun getTitle(): String = callTime

        override fun getUrl(): String = recordingUrl
    }
}
