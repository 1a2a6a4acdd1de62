package com.dalvedor.android.biz.office.order.v2.event

/** A standard-edition membership beyond its seat limit was added: the order must go through approval. */
class ApproveMemberVipNormalEvent(val isApproved: Boolean)
