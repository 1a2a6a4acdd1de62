/*
 * TodayTaskNewLauncher.startActivity takes one of these two values along with the task ID and
 * company key.
 */
package com.dalvedor.android.biz.customer.api.model

/**
 * 任务详情页打开时的状态：查看或编辑
 */
enum class TaskStatus {
    DETAIL,
    EDIT
}
