/*
 * One tag. The presenter uses tagName as both a filter option's title and its value.
 */
package com.dalvedor.android.biz.customer.sheet.details.model

import java.io.Serializable

/**
 * 表单公司可打的标签
 */
class CustomerSheetTags : Serializable {
    var tagName: String = ""
}
