package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model

import java.io.Serializable

/**
 * 成交时关联的订单：订单类型与订单主键
 */
class BusinessOpportunityRelatedOrder(var objectType: Int, var pkOrder: String) : Serializable
