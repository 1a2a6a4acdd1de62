/*
 * Maps clue status and source codes to display text and color by delegating to ClueFilterOptions,
 * and maps belong types to names locally.
 */
package com.dalvedor.android.biz.customer.clue.utils

import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions

/**
 * 线索详情显示的状态、来源与归属
 */
object ClueTypeUtils {
    fun getStatusName(status: Int): String = ClueFilterOptions.getStatusName(status)

    fun getStatusColor(status: Int): Int = ClueFilterOptions.getStatusColor(status)

    fun getSourceName(source: Int): String = ClueFilterOptions.getSourceName(source)

    /** 归属：1 私客、2 团队、3 公司 */
    fun getBelongTypeName(belongType: Int): String = when (belongType) {
        // Any belong type outside 1 to 3, including 0, gives an empty name.
        1 -> "私客"
        2 -> "团队"
        3 -> "公司"
        else -> ""
    }
}
