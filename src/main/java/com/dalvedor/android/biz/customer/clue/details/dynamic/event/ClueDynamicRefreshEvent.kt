package com.dalvedor.android.biz.customer.clue.details.dynamic.event

/**
 * 线索动态已处理，刷新线索动态
 */
class ClueDynamicRefreshEvent
