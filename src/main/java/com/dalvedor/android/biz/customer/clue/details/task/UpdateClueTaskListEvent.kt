package com.dalvedor.android.biz.customer.clue.details.task

/**
 * 线索任务有变化，刷新任务列表
 */
class UpdateClueTaskListEvent
