/*
 * Holds one page of mobile demo accounts; the list starts empty until filled.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.model

/**
 * 手机示例账号的一页
 */
class MobileAccount {
    var list: List<MobileUser.Account> = emptyList()
}
