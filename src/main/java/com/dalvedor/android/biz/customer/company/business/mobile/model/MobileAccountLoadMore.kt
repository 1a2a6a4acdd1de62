package com.dalvedor.android.biz.customer.company.business.mobile.model

/**
 * 手机示例账号列表末尾的 "查看更多" 一行
 */
class MobileAccountLoadMore
