package com.dalvedor.android.biz.customer.clue.details.conversion.model

import java.io.Serializable

/**
 * 转商机时上传的跟进图片
 */
class OpportunityFile(var fileType: Int = 1, var fileUrl: String = "") : Serializable
