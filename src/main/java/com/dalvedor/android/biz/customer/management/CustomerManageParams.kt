/*
 * One mutable holder, made only through newInstance(), which the list edits in place. reset()
 * clears the page and the tap filters but keeps dalvedorUserID.
 */
package com.dalvedor.android.biz.customer.management

/**
 * “我的客户”列表的查询条件：页码、负责人，以及点选行上的城市、区县、任务人得到的筛选
 */
class CustomerManageParams private constructor() {
    var page = 1
    var dalvedorUserID = 0
    var cityId = -1
    var registPKDistrict = ""
    var taskBy = 0

    /** 换查询类型时清掉点选得到的筛选（城市 -1 为不限），从第一页查 */
    fun reset() {
        page = 1
        cityId = -1
        registPKDistrict = ""
        taskBy = 0
    }

    companion object {
        fun newInstance() = CustomerManageParams()
    }
}
