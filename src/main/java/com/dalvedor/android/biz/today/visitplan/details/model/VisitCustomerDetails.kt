package com.dalvedor.android.biz.today.visitplan.details.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan

/**
 * 拜访计划详情：客户、计划和实际到访离店、拜访日志和附件；visitDalvedorUserType 1 执行人，2 陪访人（可编辑）。
 */
class VisitCustomerDetails(
    var planID: Int = 0,
    var pkCompany: String = "",
    var company: String = "",
    var businessStatus: CompanyBusinessStatus? = null,
    var agentType: Int = 0,
    var storeCount: Int = 0,
    var monthlyActiveCount: Int = 0,
    var userName: String = "",
    var userPhone: String = "",
    var address: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var executorID: Int = 0,
    var executor: String = "",
    var accompanies: List<VisitPlan.VisitPlanModel.Accompanies>? = null,
    var visitPurpose: Int = 0,
    var planTime: String = "",
    var visitTime: String = "",
    var leaveTime: String = "",
    var checkStatus: Int = 0,
    var remark: String = "",
    var visitLog: String = "",
    var visitDalvedorUserType: Int = 0,
    var fileList: MutableList<VisitCustomerFile> = mutableListOf()
) : Model()
