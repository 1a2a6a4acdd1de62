/*
 * Holds a company's micro-station and mini-program data. A department list carries both sites'
 * status, display text and dates for each department, and a separate order list is kept for each
 * site. Every property is mutable and starts non-null.
 */
package com.dalvedor.android.biz.customer.company.business.microstation.model

import java.math.BigDecimal

/**
 * 微站 / 小程序：公司各部门的微站与小程序状态，及两类订单
 */
class MicroStationUser {
    var WeizhanDepartmentList: List<Department> = emptyList()
    var WeizhanOrderList: List<MicroStationOrder> = emptyList()
    var MiniProgramOrderList: List<SmallProgramOrder> = emptyList()

    /** 一个部门的微站（weizhanStatus 1 启用）与小程序（miniprogramStatus 0 未开通，1 启用） */
    class Department {
        var pkWeizhan: String = ""
        var pkCompanyDepartment: String = ""
        var pkWeizhanDepartment: String = ""
        var departmentName: String = ""
        var siteType: Int = 0
        // The integer status sits beside its display text; the class doc gives 1 as enabled.
        var weizhanStatus: Int = 0
        var weizhanStatusText: String = ""
        var weizhanStartTime: String = ""
        var weizhanEndTime: String = ""
        // Per the class doc, 0 means not opened, so the default reads as not opened until a value
        // is set.
        var miniprogramStatus: Int = 0
        var miniprogramStatusText: String = ""
        var miniprogramStartTime: String = ""
        var miniprogramEndTime: String = ""
    }

    /** 微站订单 */
    class MicroStationOrder {
        var PKOrder: String = ""
        var DepartmentName: String = ""
        var OwnerName: String = ""
        var PayType: String = ""
        var Amount: BigDecimal = BigDecimal.ZERO
        var MonthCount: Int = 0
        var DealTime: String = ""
    }

    /** 小程序订单 */
    class SmallProgramOrder {
        var PKOrder: String = ""
        var DepartmentName: String = ""
        var OwnerName: String = ""
        var PayType: String = ""
        var Amount: BigDecimal = BigDecimal.ZERO
        var MonthCount: Int = 0
        var DealTime: String = ""
    }
}
