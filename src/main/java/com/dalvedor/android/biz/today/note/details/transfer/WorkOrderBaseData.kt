package com.dalvedor.android.biz.today.note.details.transfer

import java.io.Serializable

/** What a note can be transferred to as a work order: the categories, each with who handles it. */
class WorkOrderBaseData(var categoryFilter: List<Category> = emptyList()) : Serializable {

    class Category(var category: String = "", var dalvedorUserID: Int = 0, var dalvedorUserName: String = "") : Serializable
}
