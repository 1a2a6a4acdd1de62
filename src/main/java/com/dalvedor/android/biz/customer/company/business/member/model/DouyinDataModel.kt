/*
 * Plain holder whose mutable properties start at zero or an empty string, never null.
 */
package com.dalvedor.android.biz.customer.company.business.member.model

/**
 * 抖音小程序：等级、状态、人数与已用、发布与到期时间
 */
class DouyinDataModel {
    var VipRank: Int = 0
    var Status: Int = 0
    var Quota: Int = 0
    var UsedCount: Int = 0
    var ReleaseTime: String = ""
    var EndTime: String = ""
}
