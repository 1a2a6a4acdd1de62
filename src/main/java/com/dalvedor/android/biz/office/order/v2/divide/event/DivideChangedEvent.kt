package com.dalvedor.android.biz.office.order.v2.divide.event

/** A share of the split was edited: the amounts are worked out again. */
class DivideChangedEvent
