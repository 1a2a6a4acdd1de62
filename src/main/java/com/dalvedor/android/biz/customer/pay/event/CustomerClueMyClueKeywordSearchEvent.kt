package com.dalvedor.android.biz.customer.pay.event

/**
 * 以已付款客户的关键字搜索“我的线索”
 */
class CustomerClueMyClueKeywordSearchEvent(val keyword: String)
