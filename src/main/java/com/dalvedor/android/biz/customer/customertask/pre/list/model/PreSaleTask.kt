/*
 * Holds one page of pre-sale tasks as plain mutable holders: totalCount and this page's rows. Each
 * row is a task with its object, company, contact, executor, execution time, content and status.
 * Every field starts at 0, an empty string or an empty list.
 */
package com.dalvedor.android.biz.customer.customertask.pre.list.model

/**
 * 一页售前任务：总数与本页任务
 */
class PreSaleTask {
    var totalCount: Int = 0
    var list: MutableList<PreSaleTaskModel> = mutableListOf()

    class PreSaleTaskModel {
        var clueTaskID: Int = 0
        /** 任务对象：1 线索，2 商机，3 公司 */
        var objectType: Int = 0
        var objectID: Int = 0
        var pkCompany: String = ""
        var company: String = ""
        var contactor: String = ""
        var cellphone: String = ""
        var dalvedorUserName: String = ""
        var executeTime: String = ""
        var taskContent: String = ""
        var status: Int = 0
    }
}
