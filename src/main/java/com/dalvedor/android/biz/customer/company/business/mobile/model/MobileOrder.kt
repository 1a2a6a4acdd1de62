/*
 * Holds one page of mobile orders; the list starts empty until filled.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.model

/**
 * 手机订单的一页
 */
class MobileOrder {
    var list: List<MobileUser.Order> = emptyList()
}
