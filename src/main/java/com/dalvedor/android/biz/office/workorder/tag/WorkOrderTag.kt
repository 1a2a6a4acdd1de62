package com.dalvedor.android.biz.office.workorder.tag

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A work-order tag (item type 17) or the cell that adds one (18).
 */
class WorkOrderTag(val text: String, override val itemType: Int, var isSelect: Boolean) : MultiItemEntity
