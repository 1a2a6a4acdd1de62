package com.dalvedor.android.biz.customer.opportunity.details.fragment.details.label

/**
 * 商机详情的标签：16 商机分类，17 公司类型，18 会员标识，19 区域
 */
class BusinessOpportunityDetailsLabel @JvmOverloads constructor(
    var text: String,
    var type: Int,
    var iconResID: Int = 0
)
