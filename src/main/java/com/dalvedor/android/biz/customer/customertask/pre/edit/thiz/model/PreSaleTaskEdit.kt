/*
 * Serializable detail of one pre-sale task, read and written as a whole. The view edits it in
 * place, and save sends it back.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model

import java.io.Serializable

/**
 * 一条售前任务的详情与执行结果：执行方式、阶段、内容、照片、报价业务与关联到访
 */
class PreSaleTaskEdit : Serializable {
    var clueTaskID: Int = 0
    /** 任务对象：1 线索，2 商机，3 公司 */
    var objectType: Int = 0
    var objectID: Int = 0
    var pkCompany: String = ""
    var company: String = ""
    var contactor: String = ""
    var cellphone: String = ""
    var executeTime: String = ""
    var taskContent: String = ""
    /** 1 已执行 */
    var status: Int = 0
    /**
     * -1 until set. The view's pickers store the chosen option value here, and titleOf shows an
     * empty label when no option matches.
     */
    var executeType: Int = -1
    var executeStage: Int = -1
    var executeContent: String = ""
    var pkRealCompanyStoreVisit: String = ""
    var visitStoreName: String = ""
    /**
     * Nullable, unlike the other lists; the view treats null as no files.
     */
    var files: MutableList<TaskFile>? = null
    var quoteBusinessList: MutableList<QuoteBusiness> = mutableListOf()

    class TaskFile(var fileID: Int = 0, var fileType: Int = 1, var fileUrl: String = "") : Serializable

    class QuoteBusiness : Serializable {
        var dalvedorProductID: Int = 0
        var productName: String = ""
        var count: Int = 0
    }
}
