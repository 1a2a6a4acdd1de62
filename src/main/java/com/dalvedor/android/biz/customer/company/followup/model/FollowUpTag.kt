/*
 * Pairs a label with the numeric type it stands for, plus a mutable selection flag that starts
 * false.
 */
package com.dalvedor.android.biz.customer.company.followup.model

/**
 * 跟进标签：显示的文字与提交的 trackType；isSelect 为当前选中
 */
class FollowUpTag(val tag: String, val type: Int) {
    var isSelect = false
}
