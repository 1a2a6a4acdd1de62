package com.dalvedor.android.biz.customer.clue.label

/**
 * 线索标签：类型（16 分类、17 来源、18 标签、19 业务）、文字、文字颜色、背景与业务子状态背景
 */
class CustomerClueLabel(
    val type: Int,
    val text: String,
    val textColor: Int,
    val background: Int,
    val subBackground: Int
)
