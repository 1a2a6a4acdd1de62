package com.dalvedor.android.biz.customer.company.followup.event

/**
 * 写了一条跟进：跟进记录列表刷新
 */
class FollowUpRefreshEvent
