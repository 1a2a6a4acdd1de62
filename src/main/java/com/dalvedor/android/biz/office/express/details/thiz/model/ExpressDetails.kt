package com.dalvedor.android.biz.office.express.details.thiz.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit

/** An express request with its track log and the courier companies its expressCompanyID names. */
class ExpressDetails(
    var editExpressViewModel: ExpressEdit = ExpressEdit(),
    var expressTrackLogList: List<ExpressTrackLog> = emptyList(),
    var expressCompanyList: List<ExpressCompany> = emptyList()
) : Model() {

    class ExpressCompany(var ID: Int = 0, var company: String = "") : Model()

    /** One step of the request's handling: who did what, when. */
    class ExpressTrackLog(var dalvedorUserName: String = "", var content: String = "", var createTime: String = "") : Model()
}
