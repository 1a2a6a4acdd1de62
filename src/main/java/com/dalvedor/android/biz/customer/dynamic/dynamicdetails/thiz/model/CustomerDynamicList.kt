package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model

/** A page of customer dynamics: rows of the same shape as a visitor's, with the customer's pkCompany. */
class CustomerDynamicList : ArrayList<VisitorDynamic>()
