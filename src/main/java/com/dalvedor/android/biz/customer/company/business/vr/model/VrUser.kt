/*
 * Holds a company's VR accounts and its camera and service orders as three lists, each empty by
 * default. VrUserFragment lists the accounts first and shows each order group under a title only
 * when that group is non-empty.
 */
package com.dalvedor.android.biz.customer.company.business.vr.model

import java.math.BigDecimal

/**
 * VR：公司的 VR 账号，与相机、服务两类订单
 */
class VrUser {
    var VrUserList: List<Account> = emptyList()
    var CameraOrderList: List<CameraOrder> = emptyList()
    var ServiceOrderList: List<ServiceOrder> = emptyList()

    /** VR 账号（Status 1 启用） */
    class Account {
        var PKCompany: String = ""
        var Company: String = ""
        var City: String = ""
        var UserName: String = ""
        var Status: Int = 0
        var StatusText: String = ""
        var EndTime: String = ""
    }

    /** VR 相机订单 */
    class CameraOrder {
        var PKOrder: String = ""
        var OwnerName: String = ""
        var PayType: String = ""
        /**
         * CameraOrder and ServiceOrder differ only in their count field: cameras in one, months in
         * the other.
         */
        var Amount: BigDecimal = BigDecimal.ZERO
        var CameraCount: Int = 0
        var DealTime: String = ""
    }

    /** VR 服务订单 */
    class ServiceOrder {
        var PKOrder: String = ""
        var OwnerName: String = ""
        var PayType: String = ""
        var Amount: BigDecimal = BigDecimal.ZERO
        var MonthCount: Int = 0
        var DealTime: String = ""
    }
}
