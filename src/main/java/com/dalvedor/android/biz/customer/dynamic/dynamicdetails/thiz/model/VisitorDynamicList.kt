package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model

/** A page of visitor (or colleague) dynamics as the server lists them. */
class VisitorDynamicList : ArrayList<VisitorDynamic>()
