/*
 * Holds the result of saving tags: the clue's own tags in clueTag and every tag in allTag, both
 * empty until filled.
 */
package com.dalvedor.android.biz.customer.clue.details.edit.tag.model

import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import java.io.Serializable

/**
 * 保存标签的结果：线索的标签与全部标签
 */
class CustomerClueTagSave : Serializable {
    var clueTag: MutableList<CustomerClue.CustomerClueModel.ClueTag> = mutableListOf()
    var allTag: MutableList<CustomerClue.CustomerClueModel.ClueTag> = mutableListOf()
}
