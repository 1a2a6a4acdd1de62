package com.dalvedor.android.biz.customer.company.task.model

/**
 * 商机规划上传的一个文件：文件名与地址
 */
class OpportunityBusinessPlanFile(val fileName: String, val filePath: String)
