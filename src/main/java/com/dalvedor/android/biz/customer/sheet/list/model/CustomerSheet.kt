/*
 * Serializable page of sheets with a total count. Its rows also serve as multi-type adapter items.
 */
package com.dalvedor.android.biz.customer.sheet.list.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 客户表单列表：一页表单与总数
 */
class CustomerSheet : Serializable {
    var pagedList: MutableList<CustomerSheetModel> = mutableListOf()
    var totalCount: Int = 0

    /**
     * Implements MultiItemEntity so CustomerSheetAdapter can choose each row's registration from
     * itemType.
     */
    class CustomerSheetModel : Serializable, MultiItemEntity {
        var customerSheetID: Int = 0
        var customerSheetName: String = ""
        var dalvedorUserID: Int = 0
        var dalvedorUserName: String = ""
        var companyCount: Int = 0
        var createTime: String = ""
        /** 17 列表，18 关联 */
        override var itemType: Int = 17
    }
}
