/*
 * One page of KA tasks from the list request. totalCount and list are separate values, so
 * list.size counts only this page.
 */
package com.dalvedor.android.biz.customer.customertask.ka.list.model

/**
 * 一页 KA 任务：总数与本页任务
 */
class KATask {
    var totalCount: Int = 0
    var list: MutableList<KATaskModel> = mutableListOf()

    /**
     * One row of the list; its defaults are empty strings and zeros.
     */
    class KATaskModel {
        var kaTaskID: Int = 0
        var customerID: Int = 0
        /** 1 未注册（KA 客户详情），2、3 已注册（公司详情） */
        var registerStatus: Int = 0
        var pkObject: String = ""
        var companyName: String = ""
        var city: String = ""
        var district: String = ""
        var dalvedorUserName: String = ""
        var customerType: Int = 0
        var contactor: String = ""
        var cellphone: String = ""
        var status: Int = 0
        var executeTime: String = ""
        var remindTime: String = ""
        var description: String = ""
    }
}
