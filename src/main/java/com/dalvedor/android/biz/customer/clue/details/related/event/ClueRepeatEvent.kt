package com.dalvedor.android.biz.customer.clue.details.related.event

/**
 * 该库线索（重复线索）的数量：type 1 与行数
 */
class ClueRepeatEvent(val type: Int, val count: Int)
