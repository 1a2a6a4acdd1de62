package com.dalvedor.android.biz.customer.opportunity.details.fragment.details.event

/**
 * 商机有变化（跟进、阶段）：详情重新读取
 */
class UpdateBusinessOpportunityDetailsEvent
