/*
 * Groups the member tab's data in one object. It has four nested holders, each created eagerly so
 * the outer properties start non-null, plus the last end time, the total delay days and whether a
 * VIP transfer is allowed.
 */
package com.dalvedor.android.biz.customer.company.business.member.model

/**
 * 会员：高级会员、下一期续费、高级管理与管理员账号的状态
 */
class MemberDataModel {
    /**
     * Because of these defaults, a reader can access advancedVipInfo.Status without a null check
     * and gets 0 when nothing was assigned.
     */
    var advancedVipInfo: AdvancedVipInfo = AdvancedVipInfo()
    var nextService: NextService = NextService()
    var advancedManageInfo: AdvancedManageInfo = AdvancedManageInfo()
    var adminInfo: AdminInfo = AdminInfo()
    var LastEndTime: String = ""
    /**
     * MemberOperations.delayMember shows a number like this in its prompt as the upper limit.
     */
    var TotalDelayDays: Int = 0
    var CanTransferVip: Boolean = false

    /** 高级会员：等级（0 普及版）、状态、人数与已用、起止时间、微站小程序与网络房源模式 */
    class AdvancedVipInfo {
        var VipRank: Int = 0
        var Status: Int = 0
        var VipStatus: Int = 0
        var Quota: Int = 0
        var UsedCount: Int = 0
        var StartTime: String = ""
        var EndTime: String = ""
        var WeizhanXCXMode: Int = 0
        var NetworkHouseMode: Int = 0
    }

    /** 续费：HasRenewal 0 为未续费 */
    class NextService {
        var HasRenewal: Int = 0
        var Quota: Int = 0
        var StartTime: String = ""
    }

    /** 高级管理：Status 1 为已启用 */
    class AdvancedManageInfo {
        /**
         * Any value other than 1 counts as not enabled under the class's rule, including the
         * default 0.
         */
        var Status: Int = 0
        var EndTime: String = ""
    }

    /** 管理员账号 */
    class AdminInfo {
        var UserName: String = ""
        var Cellphone: String = ""
        var AdvancedVipStatus: Int = 0
        var MobileStatus: Int = 0
    }
}
