package com.dalvedor.android.biz.today.goout.details.model

import com.dalvedor.android.base.http.Model

/**
 * A go-out report: its name, period, remark and state (1 pending approval, 2 to complete, 3 done),
 * and the companies to visit (customerType 1 planned customers, 0 the ones added on the way).
 */
class GoOutFilingDetails(
    val id: Int = 0,
    val name: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val remark: String = "",
    val status: Int = 0,
    val companies: List<GoOutFilingDetailsCompany> = emptyList()
) : Model() {

    /** A company of the report, with its visit record and training task once they exist. */
    class GoOutFilingDetailsCompany(
        var id: Int = 0,
        var pkCompany: String = "",
        var company: String = "",
        var customerType: Int = 0,
        var contactor: String = "",
        var cellphone: String = "",
        var trainingTaskID: Int = 0,
        var pkRealCompanyStoreVisit: String = "",
        var visitStatus: Int = 0,
        var trainingStatus: String = "",
        var remark: String = "",
        var remarkEditable: Boolean = false
    ) : Model() {
        /** One company appears once in a report: companies are the same when their keys are. */
        override fun equals(other: Any?): Boolean = other is GoOutFilingDetailsCompany && other.pkCompany == pkCompany

        override fun hashCode(): Int = pkCompany.hashCode()
    }
}
