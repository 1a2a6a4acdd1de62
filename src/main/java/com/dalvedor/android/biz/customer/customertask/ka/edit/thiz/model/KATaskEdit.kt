/*
 * Serializable task detail returned by the details request: the task fields edited on screen, its
 * customer services, and a list of business end times. Every field has a non-null default, so a
 * fresh instance holds empty strings, zeros and empty lists.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model

import java.io.Serializable

/**
 * 一条 KA 任务的详情：任务本身与客户各业务的到期时间
 */
class KATaskEdit : Serializable {
    var taskDetail: Task = Task()
    var businessDetailList: MutableList<Business> = mutableListOf()

    class Task : Serializable {
        var kaTaskID: Int = 0
        var pkObject: String = ""
        var companyName: String = ""
        /** 1 未注册，2、3 已注册 */
        var registerStatus: Int = 0
        /** 任务目的：1 培训，2 续费，3 回访 */
        var taskType: Int = 0
        /** 1 已执行 */
        var status: Int = 0
        var content: String = ""
        var executeTime: String = ""
        var latestEndTime: String = ""
        var remindStatus: Int = 0
        var remindTime: String = ""
        var orNotCreateNextTask: Int = 0
        var description: String = ""
        var customerServiceList: MutableList<CustomerService> = mutableListOf()

        // One service row. isSelect marks whether the task covers it, and the class is
        // Serializable so lists of it can pass through intent extras.
        class CustomerService : Serializable {
            var customerServiceID: Int = 0
            var serviceName: String = ""
            var isSelect: Boolean = false
        }
    }

    class Business : Serializable {
        var business: String = ""
        var endTime: String = ""
    }
}
