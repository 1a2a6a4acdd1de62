package com.dalvedor.android.biz.office.order.v1.orderreceipt.event

/** A colleague's share of a legacy order was edited: the split is worked out again. */
class OrderPercentChangedEvent
