/*
 * Holds one selectable task tag: its numeric ID, its display name and a mutable selection flag
 * that starts false.
 */
package com.dalvedor.android.biz.customer.company.task.model

import java.io.Serializable

/**
 * 任务标签（tagID 3 为 "机会"）；isSelected 为已选
 */
class TaskTag : Serializable {
    var tagID: Int = 0
    var tagName: String = ""
    var isSelected: Boolean = false
}
