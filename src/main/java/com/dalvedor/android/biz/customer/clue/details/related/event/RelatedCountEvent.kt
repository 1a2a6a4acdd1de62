package com.dalvedor.android.biz.customer.clue.details.related.event

/**
 * 关联线索（type 0）或该库线索（type 1）的数量
 */
class RelatedCountEvent(val type: Int, val count: Int)
