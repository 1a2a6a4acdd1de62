package com.dalvedor.android.biz.customer.clue.details.edit.tag.event

import com.dalvedor.android.biz.customer.clue.details.edit.tag.model.CustomerClueTagSave

/**
 * 线索标签已保存
 */
class UpdateCustomerClueTagEvent(val data: CustomerClueTagSave)
