package com.dalvedor.android.biz.today.apply.model

import com.dalvedor.android.base.http.Model

/**
 * 微站演示申请：一页申请和总数
 */
class MicroStationTrial(val trialRequestModels: List<MicroStationTrialModel>, val totalCount: Int) : Model() {

    /** DemonstrationType 0: 潜在, else 正式. */
    class MicroStationTrialModel(val requestID: Int, val PKCompany: String, val company: String, val PKCity: String,
                                 val city: String, val companyContactor: String?, val companyCellphone: String,
                                 val description: String?, val demonstrationType: Int) : Model()
}
