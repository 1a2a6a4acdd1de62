package com.dalvedor.android.biz.customer.specialtask.express

import java.io.Serializable

/**
 * A special task's express shipment as the express screen edits it: the goods (ids joined by ";"
 * and their names), the recipient and the address; when editing, the goods added and removed.
 */
data class SpecialTaskExpress(
    var expressGoodsType: String = "",
    var expressGoodsName: String = "",
    var consignee: String = "",
    var consigneePhone: String = "",
    var province: String = "",
    var pkProvince: String = "",
    var city: String = "",
    var pkCity: String = "",
    var district: String = "",
    var pkDistrict: String = "",
    var address: String = "",
    var addExpressGoods: String = "",
    var deleteExpressGoods: String = ""
) : Serializable
