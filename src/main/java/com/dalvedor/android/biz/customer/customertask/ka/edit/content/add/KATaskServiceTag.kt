/*
 * Groups customer services under one stage number; the list starts empty and can be changed.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.content.add

import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit

/**
 * 一个阶段（0 一段 … 9 十段）的客户服务
 */
class KATaskServiceTag {
    var stage: Int = 0
    var servicesList: MutableList<KATaskEdit.Task.CustomerService> = mutableListOf()
}
